/*
 * Base for devices driven through an input/output operation method. Instead of sending a status
 * payload, updateState resends the stored inputs array, and the reply handler applies the returned
 * Input values. Each request is JSON with id 1 and the method from getOpMethodName; its params
 * hold either an "Input" list or one index under both "OutPP" and "Toggle". All requests go
 * through sendCommand.
 */
package com.xiaomi.smarthome.miio.device;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MiioInputDevice extends MiioDevice {

    public MiioInputDevice(int id, String token, RouterApi.ClientDevice device) {
        super(id, token, device);
    }

    public abstract void applyInputs(int[] inputs);

    public String getOpMethodName() {
        return "miIO.io_op";
    }

    /**
     * Package-private; while it is null or empty, updateState sends nothing and no handler
     * callback runs.
     */
    int inputs[] = null;

    @Override
    public void updateState() {
        if (inputs == null || inputs.length == 0) {
            return;
        }
        sendInputs(inputs, new MiioInputDevice$1(this));
    }

    @Override
    protected JSONObject getUpdatePayload() {
        return null;
    }

    @Override
    protected void onReceiveStatus(JSONObject jsonObject) {
    }

    /**
     * For example, inputs {1, 2} give params {"Input":[1,2]} under the method from
     * getOpMethodName. Null or empty input sends nothing.
     */
    protected void sendInputs(int[] inputs, AsyncResponseHandler<JSONObject> handler) {
        if (inputs == null || inputs.length == 0) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", 1);
            json.put("method", getOpMethodName());
            JSONObject params = new JSONObject();
            JSONArray array = new JSONArray();
            for (int i = 0; i < inputs.length; i++) {
                array.put(inputs[i]);
            }
            params.put("Input", array);
            json.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCommand(json.toString(), handler);
    }

    /**
     * Index 3 gives params with both "OutPP" and "Toggle" set to [3]; one JSONArray is stored
     * under both keys.
     */
    protected void toggleOutput(int index, AsyncResponseHandler<JSONObject> handler) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", 1);
            json.put("method", getOpMethodName());
            JSONObject params = new JSONObject();
            JSONArray array = new JSONArray();
            array.put(index);
            params.put("OutPP", array);
            params.put("Toggle", array);
            json.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendCommand(json.toString(), handler);
    }
}
