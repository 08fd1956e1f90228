/*
 * Keeps one process-wide receiver for connectivity broadcasts. On each one it asks NetworkUtils
 * for the current network type, and it passes that type to a single registered listener only when
 * it differs from the last type reported.
 */
package com.baidu.bair.impl.svc.knrlspace.httpnetwork.monitors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.baidu.bair.ext.svc.network.NetStatusListener;
import com.baidu.bair.impl.svc.knrlspace.httpnetwork.log.HttpNetLogger;

/**
 * 网络状态监听 单例
 */
public class NetStatusMonitor extends BroadcastReceiver {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile NetStatusMonitor instance = null;

    public static NetStatusMonitor getInstance() {
        if (null == instance) {
            synchronized (NetStatusMonitor.class) {
                if (null == instance) {
                    instance = new NetStatusMonitor();
                }
            }
        }
        return instance;
    }

    private NetStatusListener listener = null;
    /**
     * Holds the last type passed to the listener. Because it starts at 0, a first broadcast
     * reporting type 0 is never forwarded. While no listener is set, this value is not updated.
     * For example, if the last type was 1, a new 1 is ignored, while a new 2 is stored and
     * reported.
     */
    private int networkType = 0;

    private NetStatusMonitor() {
    }

    public void setListener(NetStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        HttpNetLogger.log("onReceive");

        // 监听网络状态，在网络切换时通知监听者
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            HttpNetLogger.log("onReceive1");
            int netType = NetworkUtils.getNetworkType(context);
            if (listener != null && netType != networkType) {
                networkType = netType;
                listener.onNetworkChanged(netType);
            }
        } else {
            HttpNetLogger.log("onReceive2");
        }
    }
}
