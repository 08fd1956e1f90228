/*
 * Status-poll callback: on each tick of the activity's status task it asks the router manager for
 * the USB status. The reply goes to the $1$1 handler, which updates the screen and schedules the
 * next tick.
 */
package com.xiaomi.router.usbdriver;

import android.os.Handler;

import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.CheckStatusHandlerTask;

class UsbDriverDetectActivity$1 implements CheckStatusHandlerTask.MyRunnable {
    final UsbDriverDetectActivity activity;

    UsbDriverDetectActivity$1(UsbDriverDetectActivity usbDriverDetectActivity) {
        activity = usbDriverDetectActivity;
    }

    @Override
    public void onTick(Handler handler) {
        XMRouterApplication.routerManager.getUsbStatus(new UsbDriverDetectActivity$1$1(this));
    }
}
