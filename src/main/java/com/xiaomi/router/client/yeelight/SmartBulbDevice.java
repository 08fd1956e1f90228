/*
 * A Yeelight bulb reached through the router's Zigbee list. yeeLinkDevice holds its current mac,
 * name, color and brightness. setBright and setColorAndBright send a "light_operation" payload to
 * the router, and the listener classes $2 and $3 write the new values back only on success.
 * refreshState reloads the whole device list, and $4 rebuilds the state from the matching entry.
 * busy allows only one setBright or refreshState request in flight.
 */
package com.xiaomi.router.client.yeelight;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;

import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.device.ZigbeeDevice;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartBulbDevice extends DeviceBase {
    /**
     * Replaced as a whole by refreshFrom, and edited in place by the request callbacks.
     */
    SmartBulbDevice$YeeLinkDevice yeeLinkDevice;

    /**
     * Set by setBright and refreshState and cleared by their callbacks. While it is true, further
     * calls are dropped, not queued.
     */
    boolean busy = false;
    SmartBulbDevice$UIListener uiListener;

    /**
     * The brightness saved by the last turnOff, which turnOn restores. It stays 0 until turnOff
     * runs.
     */
    int savedBright = 0;

    Handler handler2 = new SmartBulbDevice$1(this);

    public SmartBulbDevice(ZigbeeDevice dev) {
        super(dev);

        yeeLinkDevice = new SmartBulbDevice$YeeLinkDevice();

        yeeLinkDevice.mac = dev.mac;

        // A name saved by setName, stored in preferences under the mac, takes precedence over the
        // name the device reports.
        String name = PreferenceUtil.getString(XMRouterApplication.application, dev.mac, "");
        if (!TextUtils.isEmpty(name)) {
            yeeLinkDevice.name = name;
        } else {
            yeeLinkDevice.name = dev.name;
        }

        // Without origin_info, brightness and color stay 0, so isOff returns true.
        if (dev.origin_info != null) {
            yeeLinkDevice.bright = dev.origin_info.bright;
            yeeLinkDevice.red = dev.origin_info.r;
            yeeLinkDevice.green = dev.origin_info.g;
            yeeLinkDevice.blue = dev.origin_info.b;
        }
    }

    /**
     * Rebuilds yeeLinkDevice the same way the constructor does. The DeviceBase fields, such as
     * originInfo, are not updated here.
     */
    public void refreshFrom(ZigbeeDevice newDev) {
        yeeLinkDevice = new SmartBulbDevice$YeeLinkDevice();
        yeeLinkDevice.mac = newDev.mac;
        String name = PreferenceUtil.getString(XMRouterApplication.application, newDev.mac, "");
        if (!TextUtils.isEmpty(name)) {
            yeeLinkDevice.name = name;
        } else {
            yeeLinkDevice.name = newDev.name;
        }
        if (newDev.origin_info != null) {
            yeeLinkDevice.bright = newDev.origin_info.bright;
            yeeLinkDevice.red = newDev.origin_info.r;
            yeeLinkDevice.green = newDev.origin_info.g;
            yeeLinkDevice.blue = newDev.origin_info.b;
        }
    }

    public String getName() {
        return yeeLinkDevice.name;
    }

    public String getMac() {
        return yeeLinkDevice.mac;
    }

    public void setUiListener(SmartBulbDevice$UIListener listener) {
        this.uiListener = listener;
    }

    public int getColor() {
        // Color.rgb packs the channels with alpha 255, so (255, 0, 0) gives 0xFFFF0000.
        return Color.rgb(yeeLinkDevice.red, yeeLinkDevice.green, yeeLinkDevice.blue);
    }

    public boolean isOff() {
        return yeeLinkDevice.bright <= 0;
    }

    public int getBright() {
        return yeeLinkDevice.bright;
    }

    public void turnOn() {
        // When savedBright is 0, either because turnOff never ran or because the bulb was already
        // at 0, turnOn uses 100.
        if (savedBright > 0) {
            setBright(savedBright);
        } else {
            setBright(100);
        }
    }

    public void turnOff() {
        // The current brightness is saved before the request, so turnOn can restore it.
        savedBright = yeeLinkDevice.bright;
        setBright(0);
    }

    public void increaseBright() {
        // Steps of 10 capped at 100. For example, 95 becomes 100, and at 100 nothing is sent.
        if (yeeLinkDevice.bright < 100) {
            int targetBright = yeeLinkDevice.bright + 10;
            if (targetBright > 100) {
                targetBright = 100;
            }
            setBright(targetBright);
        }
    }

    public void decreaseBright() {
        // At 0 nothing is sent. For example, 5 would become -5 and is clamped to 0.
        if (yeeLinkDevice.bright == 0) {
            return;
        }
        int targetBright = yeeLinkDevice.bright - 10;
        if (targetBright < 0) {
            targetBright = 0;
        }

        setBright(targetBright);
    }

    /**
     * Sends the current color with the new brightness. yeeLinkDevice only changes when $2 sees
     * success.
     */
    private void setBright(final int targetBright) {
        if (busy)
            return;

        busy = true;


        JSONObject json = new JSONObject();
        try {
            json.put("thirdParty", "yeelink");
            json.put("command", "light_operation");
            json.put("mac", yeeLinkDevice.mac);
            json.put("r", yeeLinkDevice.red);
            json.put("g", yeeLinkDevice.green);
            json.put("b", yeeLinkDevice.blue);
            json.put("bright", targetBright);
        } catch (JSONException e) {
            // No request will run, so busy is reset here, or every later call would be dropped.
            busy = false;
            return;
        }

        // The JSON goes as the "payload" parameter of a GET request with the LOCAL_THEN_REMOTE
        // policy.
        DeviceApi.sendRequest(new ApiRequest.Builder()
                .method("GET")
                .responseClass(BaseResponse.class)
                .listener(new SmartBulbDevice$2(this, targetBright))
                .routerId(DeviceApi.getRouterId())
                .path("/api/xqsmarthome/request_yeelink")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .param("payload", json.toString())
                .build());
    }

    public void setColor(int r, int g, int b) {
        // Keeps the current brightness and changes only the color.
        setColorAndBright(r, g, b, yeeLinkDevice.bright);
    }

    /**
     * Unlike setBright, it neither checks nor sets busy, so it can run while another request is
     * pending.
     */
    public void setColorAndBright(final int r, final int g, final int b, final int targetBright) {
        JSONObject json = new JSONObject();
        try {
            json.put("thirdParty", "yeelink");
            json.put("command", "light_operation");
            json.put("mac", yeeLinkDevice.mac);
            json.put("r", r);
            json.put("g", g);
            json.put("b", b);
            json.put("bright", targetBright);
        } catch (JSONException e) {
            busy = false;
            return;
        }

        DeviceApi.sendRequest(new ApiRequest.Builder()
                .method("GET")
                .responseClass(BaseResponse.class)
                .listener(new SmartBulbDevice$3(this, targetBright, r, g, b))
                .routerId(DeviceApi.getRouterId())
                .path("/api/xqsmarthome/request_yeelink")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .param("payload", json.toString())
                .build());
    }

    public void setName(String name) {
        // Stored under the mac, so the constructor and refreshFrom prefer this name later.
        PreferenceUtil.putString(XMRouterApplication.application, getMac(), name);
        yeeLinkDevice.name = name;
        // Requires setUiListener to have been called with a non-null listener first.
        uiListener.onNameChanged();
    }

    /**
     * Fetches the full Zigbee device list and leaves picking this bulb's entry to $4. Calls made
     * while busy are ignored.
     */
    public void refreshState() {
        if (busy)
            return;
        busy = true;

        DeviceApi.getZigbeeDeviceList(new SmartBulbDevice$4(this));
    }
}
