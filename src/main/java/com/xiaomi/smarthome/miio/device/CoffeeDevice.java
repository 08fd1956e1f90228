/*
 * Models a coffee machine switched on and off with miIO.coffee commands and polled with
 * miIO.coffee_read. openDevice and closeDevice set mIsOpen before sending. The CoffeeDevice$1 and
 * CoffeeDevice$2 handlers then confirm it or, for a failed start, revert it. onReceiveStatus later
 * overwrites it from the reply's first element.
 */
package com.xiaomi.smarthome.miio.device;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CoffeeDevice extends MiioDevice {
    private static int requestId = 1;

    /**
     * Leaves every field at its default; no did or client device is set.
     */
    public CoffeeDevice() {
    }

    public CoffeeDevice(int connType, String did, RouterApi.ClientDevice device) {
        super(connType, did, device);
        // Replaces the did passed to super with the one getMiioDid derives from the client device.
        this.did = getMiioDid(device);
    }

    @Override
    protected JSONObject getUpdatePayload() {
        JSONObject request = new JSONObject();

        try {
            request.put("id", requestId++);
            request.put("method", "miIO.coffee_read");
            request.put("params", new JSONArray());
        } catch (JSONException e) {

        }

        return request;
    }

    public void togglePower() {
        if (mIsOpen) {
            closeDevice();
        } else {
            openDevice();
        }
    }

    /**
     * Setting mIsOpen before sending means a second call while the reply is pending sends nothing.
     */
    @Override
    public void openDevice() {
        if (!mIsOpen) {
            mIsOpen = true;

            JSONObject command = new JSONObject();

            try {
                command.put("id", requestId++);
                command.put("method", "miIO.coffee");
                command.put("params", "on");
            } catch (JSONException e) {

            }

            sendCommand(command.toString(), new CoffeeDevice$1(this));
        }
    }

    @Override
    public void closeDevice() {
        if (mIsOpen) {
            mIsOpen = false;

            JSONObject command = new JSONObject();

            try {
                command.put("id", requestId++);
                command.put("method", "miIO.coffee");
                command.put("params", "off");
            } catch (JSONException e) {

            }

            sendCommand(command.toString(), new CoffeeDevice$2(this));
        }
    }

    /**
     * Expects a result array of at least two entries and reads only the first as the power flag;
     * for example, [true, 5] opens the device. Shorter or missing arrays are ignored, and a first
     * entry getBoolean cannot read throws and is caught.
     */
    @Override
    protected void onReceiveStatus(JSONObject response) {
        if (response != null) {
            try {
                JSONArray result = response.optJSONArray("result");
                if (result != null && result.length() >= 2) {
                    boolean on = result.getBoolean(0);
                    mIsOpen = on;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
