/*
 * Holds back the result of turning the MAC filter off until Wi-Fi has come back, for up to 30
 * seconds. A tick every 100 ms polls the Wi-Fi state, while network listener callbacks mark a drop
 * or end the wait on reconnect. Every exit goes through finishWait. It reports resultCode once,
 * turns the global network monitor back on, unregisters the listener and posts a cancel to the
 * main handler.
 */
package com.xiaomi.router.common.network;

import android.os.CountDownTimer;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.utils.HandlerManager;
import com.xiaomi.router.utils.NetworkMonitor;
import com.xiaomi.router.utils.NetworkMonitor.OnNetworkChange;

import java.util.concurrent.TimeUnit;

class WaitReconnectTimer extends CountDownTimer implements OnNetworkChange {
    public static final long TIMEOUT_MS = TimeUnit.SECONDS.toMillis(30);
    private final AsyncResponseHandler<Integer> callback;
    private final int resultCode;
    /**
     * Set by the first finishWait; after that, ticks and listener events do nothing.
     */
    private boolean finished;
    /**
     * Set once a tick or onDisconnected sees Wi-Fi drop. From then on the wait ends only on
     * reconnect or timeout.
     */
    private boolean wifiFailed;

    public WaitReconnectTimer(AsyncResponseHandler<Integer> callback, int resultCode) {
        super(TIMEOUT_MS, 100L);
        this.callback = callback;
        this.resultCode = resultCode;
        this.finished = false;
        this.wifiFailed = false;
        NetworkMonitor.getInstance().addListener(this);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (this.finished) {
            return;
        }
        // If half the timeout (15 s) passes without a drop, the wait ends and the result is sent.
        if (millisUntilFinished < TIMEOUT_MS / 2 && !this.wifiFailed) {
            MyLog.info("Do not have to wait, this is not direct wifi connect.", new Object[0]);
            finishWait();
            return;
        }
        boolean isConnected = NetworkMonitor.isWifiConnected(GlobalData.getApp());
        // Example: a drop at 2 s sets wifiFailed. The first tick after Wi-Fi is back, say at 8 s
        // with about 22000 ms left, sends the result.
        if (this.wifiFailed) {
            if (isConnected) {
                MyLog.info("send result until %s", Long.valueOf(millisUntilFinished));
                finishWait();
            }
            return;
        }
        if (isConnected) {
            MyLog.info("Not detect wifi fail, go on", new Object[0]);
        } else {
            this.wifiFailed = true;
            MyLog.info("detect wifi fail", new Object[0]);
        }
    }

    private void finishWait() {
        if (!this.finished) {
            this.finished = true;
            sendResult(this.callback, this.resultCode);
            HandlerManager.getMainHandler().post(new TimerStopTask(this));
        }
    }

    private void sendResult(AsyncResponseHandler<Integer> callback, int resultCode) {
        MyLog.info("wait connect and forbid monitoring network change : end");
        DeviceWifiAccessController.logNetworkState();
        callback.onSuccess(resultCode);
        // Restores the flag that WifiAccessSwitchHandler cleared before the filter write.
        GlobalData.networkMonitorEnabled = true;
        NetworkMonitor.getInstance().removeListener(this);
    }

    @Override
    public void onFinish() {
        if (!this.finished) {
            MyLog.info("send result on timeout", new Object[0]);
        }
        finishWait();
    }

    @Override
    public void onDisconnected(int errorCode) {
        this.wifiFailed = true;
    }

    @Override
    public void onConnecting(int errorCode) {
    }

    @Override
    public void onConnected(int errorCode) {
        // Ends the wait on any connect event, whether or not a drop was seen first.
        finishWait();
    }
}
