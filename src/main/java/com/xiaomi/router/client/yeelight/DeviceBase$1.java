/*
 * Message handler for DeviceBase. Message 1 runs onUpdate and message 2 notifies the state
 * listeners. Before either action it removes other queued messages with the same code, so a burst
 * of requests becomes one callback.
 */
package com.xiaomi.router.client.yeelight;

import android.os.Handler;
import android.os.Message;

class DeviceBase$1 extends Handler {
    final DeviceBase outer;

    DeviceBase$1(DeviceBase outer) {
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            outer.handler.removeMessages(1);
            outer.onUpdate();
        } else if (msg.what == 2) {
            outer.handler.removeMessages(2);
            // Goes through the static bridge because notifyListeners is private to DeviceBase.
            DeviceBase.dispatchStateChanged(outer);
        }
    }
}
