/*
 * Holds a WifiDetectManager given at construction, next to the Handler. Starting, timeouts and
 * result delivery come unchanged from TimedAction.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;

import tmsdk.bg.module.wifidetect.WifiDetectManager;

/**
 * 针对任务，本质上还是{@link TimedAction}.
 * 但是会有一个{@link WifiDetectManager}
 */
public abstract class WifiDetectAction extends TimedAction {

    WifiDetectManager detectManager;

    WifiDetectAction(Handler handler, WifiDetectManager manager) {
        super(handler);
        this.detectManager = manager;
    }
}
