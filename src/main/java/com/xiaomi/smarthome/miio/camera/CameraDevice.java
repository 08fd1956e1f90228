/*
 * Sample camera device with a fixed display name, pid 1 and model yunyi.camera.v1. Status
 * handling, open and close do nothing, and the update payload is null.
 */
package com.xiaomi.smarthome.miio.camera;

import com.xiaomi.smarthome.miio.device.MiioDevice;

import org.json.JSONObject;

public class CameraDevice extends MiioDevice {

    public CameraDevice() {
        name = "示例智能摄像机";
        pid = 1;
        model = "yunyi.camera.v1";
    }

    @Override
    protected void onReceiveStatus(JSONObject result) {

    }

    @Override
    protected JSONObject getUpdatePayload() {
        return null;
    }

    @Override
    public void openDevice() {

    }

    @Override
    public void closeDevice() {

    }
}
