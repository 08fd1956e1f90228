/*
 * Handler for the input query that MiioInputDevice.updateState sends. The reply first goes to
 * onReceiveStatus. The integers in result.Input are then copied into an array and passed to
 * applyInputs, after which the handler sets mOpShortCutSuccess, notifies listeners and calls
 * startUpdateStateInner.
 */
package com.xiaomi.smarthome.miio.device;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MiioInputDevice$1 implements AsyncResponseHandler<JSONObject> {
    final MiioInputDevice device;

    MiioInputDevice$1(MiioInputDevice device) {
        this.device = device;
    }

    public void onFailure(RouterError error) {
        device.notifyStateChanged();
        device.startUpdateStateInner();
    }

    public void onSuccess(JSONObject content) {
        handleInputStatus(content);
    }

    public void handleInputStatus(JSONObject content) {
        device.onReceiveStatus(content);
        // If the reply has no "result" object or no "Input" array, none of the flag, notify or
        // restart steps run, whereas onFailure always does the last two.
        JSONObject result = content.optJSONObject("result");
        if (result != null) {
            JSONArray array = result.optJSONArray("Input");
            if (array != null) {
                try {
                    int size = array.length();
                    int inputsNow[] = new int[size];
                    for (int i = 0; i < size; i++) {
                        inputsNow[i] = array.getInt(i);
                    }
                    device.applyInputs(inputsNow);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                device.mOpShortCutSuccess = true;
                device.notifyStateChanged();
                device.startUpdateStateInner();
            }
        }
    }
}
