package com.baidu.bair.impl.svc.knrlspace;

import com.baidu.bair.ext.AppCallback;
import com.baidu.bair.ext.AppConfig;
import com.baidu.bair.impl.svc.knrlspace.httpnetwork.monitors.NetStatusMonitor;

/**
 * The kernel side of bair in this process: the app's configuration, and the network state its
 * services follow.
 */
public class SvcFramework {
    private static final SvcFramework instance = new SvcFramework();
    private AppConfig config;
    private AppCallback callback;
    private volatile int networkType;

    public static SvcFramework getInstance() {
        return instance;
    }

    /**
     * Takes the app's configuration and starts following network changes.
     */
    public synchronized void init(AppConfig config, AppCallback callback) {
        this.config = config;
        this.callback = callback;
        NetStatusMonitor.getInstance().setListener(netType -> networkType = netType);
    }
}
