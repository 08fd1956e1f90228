/*
 * Handles the reply to CoffeeDevice's "on" command: success sets mIsOpen to true and calls
 * notifyStateChanged. Failure sets mIsOpen back to false, undoing the value openDevice set before
 * sending, and only logs.
 */
package com.xiaomi.smarthome.miio.device;

import android.util.Log;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

import org.json.JSONObject;

class CoffeeDevice$1 implements AsyncResponseHandler {
    final CoffeeDevice this$0;

    CoffeeDevice$1(CoffeeDevice this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSuccess(Object obj) {
        onPowerOnSuccess((JSONObject) obj);
    }

    public void onPowerOnSuccess(JSONObject jSONObject) {
        this.this$0.mIsOpen = true;
        this.this$0.notifyStateChanged();
        Log.e("CoffeeDevice", "power on success");
    }

    @Override
    public void onFailure(RouterError routerError) {
        this.this$0.mIsOpen = false;
        Log.e("CoffeeDevice", "power on failed");
    }
}
