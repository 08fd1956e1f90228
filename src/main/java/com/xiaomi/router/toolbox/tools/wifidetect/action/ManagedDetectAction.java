package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;

import tmsdk.bg.module.wifidetect.WifiDetectManager;

/**
 * A detection step that runs through the security SDK's WifiDetectManager. The manager may be
 * null when the SDK failed to start; subclasses then report failure.
 */
public abstract class ManagedDetectAction extends BaseAction {
    protected WifiDetectManager manager;

    ManagedDetectAction(Handler handler, WifiDetectManager manager) {
        super(handler);
        this.manager = manager;
    }
}
