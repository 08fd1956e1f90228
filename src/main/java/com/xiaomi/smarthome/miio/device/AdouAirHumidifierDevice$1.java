/*
 * Handles the reply to every setting command AdouAirHumidifierDevice sends: success calls
 * notifyStateChanged on the owning device and logs, failure only logs, and neither changes the
 * device's fields.
 */
package com.xiaomi.smarthome.miio.device;

import android.util.Log;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

import org.json.JSONObject;

class AdouAirHumidifierDevice$1 implements AsyncResponseHandler {
    final AdouAirHumidifierDevice this$0;

    AdouAirHumidifierDevice$1(AdouAirHumidifierDevice this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSuccess(Object obj) {
        onPowerOffSuccess((JSONObject) obj);
    }

    public void onPowerOffSuccess(JSONObject jSONObject) {
        this.this$0.notifyStateChanged();
        Log.e(MiioDevice.TAG, "power off success");
    }

    @Override
    public void onFailure(RouterError routerError) {
        Log.e(MiioDevice.TAG, "power off failed");
    }
}
