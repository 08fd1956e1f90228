/*
 * Controls a curtain with miIO.curtain commands carrying "open", "close" or "stop", each sent
 * through sendSettingCommand with the CurtainDevice$1 handler. It does no status polling:
 * updateState does nothing, getUpdatePayload returns null and replies are ignored. As a result
 * mIsOpen is never changed here and the status description is empty.
 */
package com.xiaomi.smarthome.miio.device;

import android.content.Context;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;

import org.json.JSONException;
import org.json.JSONObject;

public class CurtainDevice extends MiioDevice {

    public CurtainDevice(int connType, String did, RouterApi.ClientDevice device) {
        super(connType, did, device);
    }

    public void stop() {
        sendSettingCommand("stop");
    }

    @Override
    public void openDevice() {
        sendSettingCommand("open");
    }

    @Override
    public void closeDevice() {
        sendSettingCommand("close");
    }

    /**
     * Overridden to do nothing, so no read request is sent and the open or closed state is never
     * read back.
     */
    @Override
    public void updateState() {
        //nothing
    }

    @Override
    public CharSequence getStatusDescription(Context context) {
        return "";
    }

    @Override
    protected JSONObject getUpdatePayload() {
        return null;
    }

    @Override
    protected void onReceiveStatus(JSONObject response) {

    }

    void sendSettingCommand(String method) {
        JSONObject command = new JSONObject();

        try {
            command.put("id", requestId++);
            command.put("method", "miIO.curtain");
            command.put("params", method);
        } catch (JSONException e) {

        }

        sendCommand(command.toString(), new CurtainDevice$1(this));
    }

    /**
     * Declared last but static, so it is initialised before any instance exists and is shared by
     * all instances.
     */
    private static int requestId = 1;
}
