/*
 * Handles the reply to every setting command AirCleanerDevice sends: success calls
 * notifyStateChanged on the owning device and logs, failure only logs, and neither undoes the
 * local change the device made before sending.
 */
package com.xiaomi.smarthome.miio.device;

import android.util.Log;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

import org.json.JSONObject;

class AirCleanerDevice$1 implements AsyncResponseHandler {
    final AirCleanerDevice this$0;

    AirCleanerDevice$1(AirCleanerDevice this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSuccess(Object obj) {
        onPowerOffSuccess((JSONObject) obj);
    }

    public void onPowerOffSuccess(JSONObject jSONObject) {
        this.this$0.notifyStateChanged();
        Log.e("AirCleanerDevice", "power off success");
    }

    @Override
    public void onFailure(RouterError routerError) {
        Log.e("AirCleanerDevice", "power off failed");
    }
}
