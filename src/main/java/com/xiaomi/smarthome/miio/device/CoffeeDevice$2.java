/*
 * Handles the reply to CoffeeDevice's "off" command: success confirms mIsOpen as false and calls
 * notifyStateChanged. Failure only logs, so mIsOpen stays false as closeDevice set it.
 */
package com.xiaomi.smarthome.miio.device;

import android.util.Log;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

import org.json.JSONObject;

class CoffeeDevice$2 implements AsyncResponseHandler {
    final CoffeeDevice this$0;

    CoffeeDevice$2(CoffeeDevice this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSuccess(Object obj) {
        onPowerOffSuccess((JSONObject) obj);
    }

    public void onPowerOffSuccess(JSONObject jSONObject) {
        this.this$0.mIsOpen = false;
        this.this$0.notifyStateChanged();
        Log.e("CoffeeDevice", "power off success");
    }

    @Override
    public void onFailure(RouterError routerError) {
        Log.e("CoffeeDevice", "power off failed");
    }
}
