/*
 * Handles the reply to every curtain command, including open, close and stop: success calls
 * notifyStateChanged on the owning device and logs, failure only logs, and no device field
 * changes.
 */
package com.xiaomi.smarthome.miio.device;

import android.util.Log;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

import org.json.JSONObject;

class CurtainDevice$1 implements AsyncResponseHandler {
    final CurtainDevice this$0;

    CurtainDevice$1(CurtainDevice this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSuccess(Object obj) {
        onCommandSuccess((JSONObject) obj);
    }

    public void onCommandSuccess(JSONObject jSONObject) {
        this.this$0.notifyStateChanged();
        Log.e("CurtainDevice", "power off success");
    }

    @Override
    public void onFailure(RouterError routerError) {
        Log.e("CurtainDevice", "power off failed");
    }
}
