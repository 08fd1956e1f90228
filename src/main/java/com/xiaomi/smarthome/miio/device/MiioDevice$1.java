/*
 * Callback for the status query that MiioDevice.updateState sends. On success it passes the reply
 * to the device's onReceiveStatus. On success or failure it then notifies listeners and calls
 * startUpdateStateInner, so both outcomes end with the same two steps.
 */
package com.xiaomi.smarthome.miio.device;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

import org.json.JSONObject;

class MiioDevice$1 implements AsyncResponseHandler<JSONObject> {
    final MiioDevice device;

    MiioDevice$1(MiioDevice device) {
        this.device = device;
    }

    public void onFailure(RouterError error) {
        device.notifyStateChanged();
        device.startUpdateStateInner();
    }

    public void onSuccess(JSONObject content) {
        handleStatus(content);
    }

    public void handleStatus(JSONObject content) {
        device.onReceiveStatus(content);
        device.notifyStateChanged();
        device.startUpdateStateInner();
    }
}
