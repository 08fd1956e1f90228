/*
 * Runs a 30 second countdown that ticks every 100 ms and reports resultCode once. That happens
 * when wifi is seen to drop and then come back, when NetworkMonitor reports a connection, at the
 * halfway point if no drop was seen, or at timeout. A drop is noticed either by polling
 * NetworkUtils on each tick or through onDisconnected. finish, guarded by the finished flag,
 * delivers the result, unregisters from NetworkMonitor and posts a cancel to the main handler.
 */
package com.xiaomi.router.common.api.util;

import android.content.Context;
import android.os.CountDownTimer;

import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.utils.NetworkMonitor;
import com.xiaomi.router.common.util.NetworkUtils;

import java.util.concurrent.TimeUnit;

/**
 * Waits for the wifi connection to drop and come back before reporting the result.
 */
class WaitReconnectTimer extends CountDownTimer implements NetworkMonitor.OnNetworkChange {
    public static final long TIMEOUT_MS = TimeUnit.SECONDS.toMillis(30);

    private final ApiRequest.Listener<Integer> listener;
    private final int resultCode;

    private Context context;
    private boolean finished,
            wifiDown;

    public WaitReconnectTimer(Context context, ApiRequest.Listener<Integer> listener, int resultCode) {
        super(TIMEOUT_MS, 100);
        this.context = context;
        this.listener = listener;
        this.resultCode = resultCode;
        finished = false;
        wifiDown = false;
        // Registers before start, so network events count from construction onward.
        NetworkMonitor.getInstance().addListener(this);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (finished) {
            return;
        }
        // wifi did not drop within the first half of the timeout
        if (millisUntilFinished < TIMEOUT_MS / 2 && !wifiDown) {
            // Example: a tick at 14900 ms remaining with no drop seen is below 15000 and ends the
            // wait.
            MyLog.debug("Do not have to wait, this is not direct wifi connect.");
            finish();
            return;
        }
        boolean connected = NetworkUtils.isWifiConnected(context);
        // Before a drop, a disconnected poll records one; after a drop, the first connected poll
        // finishes.
        if (!wifiDown) {
            if (!connected) {
                wifiDown = true;
                MyLog.debug("detect wifi fail");
            } else {
                MyLog.debug("Not detect wifi fail, go on");
            }
        } else {
            if (connected) {
                MyLog.info("send result until %s", millisUntilFinished);
                finish();
            }
        }
    }

    private void finish() {
        if (finished) return;
        finished = true;
        notifyResult(listener, resultCode);
        // Stops further ticks; an onFinish that still arrives finds finished set and does nothing.
        HandlerManager.getMainHandler().post(new ReconnectCancelTask(this));
    }

    private void notifyResult(ApiRequest.Listener<Integer> listener, int result) {
        MyLog.debug("wait connect and forbid monitoring network change : end");
        DeviceWifiAccessController.logNetworkState(context);
        // The listener is called without a null check.
        listener.onSuccess(result);
        NetworkMonitor.getInstance().removeListener(this);
    }

    @Override
    public void onFinish() {
        if (!finished) {
            MyLog.debug("send result on timeout");
        }
        finish();
    }

    @Override
    public void onDisconnected(int type) {
        wifiDown = true;
    }

    @Override
    public void onConnected(int type) {
        // Any connection event finishes at once, even when no drop was seen.
        finish();
    }

    @Override
    public void onConnecting(int type) {

    }

}
