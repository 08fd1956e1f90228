/*
 * Models a dimmable colour light: its local values live in a LightState, commands go to a router
 * API as JSON payloads, and the zigbee device list is polled every 3000 ms between startRefresh
 * and stopRefresh. A successful command updates both state and originInfo, calls the
 * LightCallback, sets active, and posts a listener refresh through the base class. sendBrightness
 * and refreshFromServer share the busy flag, so while one request is in flight, calls to either
 * are dropped rather than queued. Turning off remembers the previous brightness so that
 * onActivated can restore it.
 */
package com.xiaomi.router.client.yeelight;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.device.ClientZigbeeList;
import com.xiaomi.router.common.api.model.device.ZigbeeDevice;
import com.xiaomi.router.common.api.model.device.ZigbeeOriginInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class YeelightLight extends YeelightDevice {
    public static final int ON_STATE = 1;
    public static final int MIN_BRIGHTNESS = 0;
    public static final int MAX_BRIGHTNESS = 100;
    public static final int BRIGHTNESS_STEP = 10;
    public static final int REFRESH_INTERVAL_MS = 3000;
    LightCallback callback;
    LightState state;
    boolean busy;
    /**
     * Brightness captured by turnOff; 0 means nothing saved, in which case restoreBrightness sends
     * 100.
     */
    int savedBrightness;
    Handler refreshHandler;

    public YeelightLight(ZigbeeDevice zigbeeDevice) {
        super(zigbeeDevice);
        this.busy = false;
        this.savedBrightness = 0;
        this.refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The poll reposts itself after each refresh, so it repeats every 3000 ms until
                // stopRefresh removes the queued message.
                if (msg.what == ON_STATE) {
                    refreshFromServer();
                    refreshHandler.sendEmptyMessageDelayed(ON_STATE, 3000L);
                }
            }
        };

        this.state = new LightState();

        this.state.mac = zigbeeDevice.mac;
        // A name saved under the mac by rename takes precedence; an empty stored value falls back
        // to the record's name.
        String name = PreferenceUtil.getString3(XMRouterApplication.appContext, state.mac, "");
        if (!TextUtils.isEmpty(name)) {
            state.name = name;
        } else {
            state.name = zigbeeDevice.name;
        }
        ZigbeeOriginInfo info = zigbeeDevice.origin_info;
        if (info != null) {
            state.brightness = info.bright;
            state.red = info.r;
            state.green = info.g;
            state.blue = info.b;
        }
    }

    /**
     * Only the brightness changes: the payload repeats the current red, green and blue from state.
     * state is updated only in onSuccess, so getBrightness returns the old value while the request
     * runs.
     */
    private void sendBrightness(final int brightness) {
        if (busy) {
            return;
        }
        busy = true;
        JSONObject object = new JSONObject();
        try {
            object.put("thirdParty", "yeelink");
            object.put("command", "light_operation");
            object.put("mac", state.mac);
            object.put("r", state.red);
            object.put("g", state.green);
            object.put("b", state.blue);
            object.put("bright", brightness);

        } catch (JSONException e) {
            busy = false;
            return;
        }

        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .setMethod("GET").setResponseClass(BaseResponse.class)
                .setListener(new ApiRequest.ResponseCallback<BaseResponse>() {
                    @Override
                    public void onError(RouterError error) {
                        // A failure still posts a listener refresh, so views redraw from the
                        // unchanged state.
                        requestRefresh();
                        busy = false;
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        state.brightness = brightness;
                        ZigbeeOriginInfo info = originInfo;
                        if (info != null) {
                            info.bright = brightness;
                        }
                        LightCallback cbk = callback;
                        if (cbk != null) {
                            cbk.onStateChanged();
                        }
                        active = true;
                        requestRefresh();
                        busy = false;
                    }
                })
                .setDeviceId(DeviceApi.getRouterId())
                .setUrl("/api/xqsmarthome/request_yeelink")
                .setPolicy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .addParam("payload", object.toString()).build();
        DeviceApi.executeRequest(request);
    }

    public void brighten() {
        int brightness = state.brightness;

        // Steps up by 10 and clamps at 100; for example 95 becomes 100, and at 100 or above no
        // request is sent.
        if (brightness >= 100) {
            return;
        }

        brightness += BRIGHTNESS_STEP;

        if (brightness > 100) {
            brightness = 100;
        }

        sendBrightness(brightness);
    }

    public boolean isOff() {
        return state.brightness <= MIN_BRIGHTNESS;
    }

    public void restoreBrightness() {
        // Example: turnOff at 60 saves 60 and sends 0, and this then sends 60; with nothing saved
        // it sends 100.
        if (savedBrightness > 0) {
            sendBrightness(savedBrightness);
        } else {
            sendBrightness(100);
        }
    }

    public void setColor(final int r, final int g, final int b) {
        sendColor(r, g, b, state.brightness);
    }

    /**
     * Does not check or set busy, so it is not blocked by a pending brightness request or refresh;
     * state and originInfo change only in onSuccess.
     */
    public void sendColor(final int red, final int green, final int blue, final int brightness) {

        JSONObject object = new JSONObject();

        try {
            object.put("thirdParty", "yeelink");
            object.put("command", "light_operation");
            object.put("mac", state.mac);
            object.put("r", red);
            object.put("g", green);
            object.put("b", blue);
            object.put("bright", brightness);

        } catch (JSONException e) {
            busy = false;
            return;
        }

        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .setMethod("GET").setResponseClass(BaseResponse.class)
                .setListener(new ApiRequest.ResponseCallback<BaseResponse>() {
                    @Override
                    public void onError(RouterError error) {
                        requestRefresh();
                    }

                    @Override
                    public void onSuccess(BaseResponse response) {
                        state.brightness = brightness;
                        state.red = red;
                        state.green = green;
                        state.blue = blue;
                        ZigbeeOriginInfo info = originInfo;
                        if (info != null) {
                            info.bright = brightness;
                            info.r = red;
                            info.g = green;
                            info.b = blue;
                        }
                        if (callback != null) {
                            callback.onStateChanged();

                        }
                        active = true;
                        requestRefresh();
                    }
                })
                .setDeviceId(DeviceApi.getRouterId())
                .setUrl("/api/xqsmarthome/request_yeelink")
                .setPolicy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .addParam("payload", object.toString()).build();
        DeviceApi.executeRequest(request);
    }

    public void updateFromDevice(ZigbeeDevice zigbeeDevice) {
        // Replaces the whole LightState, so colorTemp resets to 0, and a null origin_info leaves
        // brightness and colour at 0; savedBrightness is kept.
        state = new LightState();
        state.mac = zigbeeDevice.mac;
        String name = PreferenceUtil.getString3(XMRouterApplication.appContext, state.mac, "");
        if (!TextUtils.isEmpty(name)) {
            state.name = name;
        } else {
            state.name = zigbeeDevice.name;
        }
        ZigbeeOriginInfo info = zigbeeDevice.origin_info;
        if (info != null) {
            state.brightness = info.bright;
            state.red = info.r;
            state.green = info.g;
            state.blue = info.b;
        }
    }

    public void setCallback(LightCallback lightCallback) {
        callback = lightCallback;
    }

    public void startRefresh() {
        // Posts the first poll 3000 ms out; each call starts its own repeating chain.
        refreshHandler.sendEmptyMessageDelayed(ON_STATE, 3000L);
    }

    public void stopRefresh() {
        // 1 is ON_STATE, so this removes the queued poll and ends the loop.
        refreshHandler.removeMessages(1);
    }

    @Override
    public boolean isTogglable() {
        return !isOff();
    }

    @Override
    public boolean hasBrightness() {
        return true;
    }

    @Override
    public void onActivated() {

        // Toggles the light: brightness 0 or below restores the saved level, anything higher turns
        // it off. deactivate reaches here after clearing active, and the command's onSuccess sets
        // active back to true.
        if (isOff()) {
            restoreBrightness();
        } else {
            turnOff();
        }
    }

    public void rename(String name) {
        // Saved under the mac so that later construction and updateFromDevice pick it up; callback
        // is called without a null check, so it must be set first.
        PreferenceUtil.putString2(XMRouterApplication.appContext, getMac(), name);
        state.name = name;
        callback.onNameChanged();
    }

    public void turnOff() {
        // Calling this while already at 0 saves 0, so the next restoreBrightness goes to 100.
        savedBrightness = state.brightness;
        sendBrightness(MIN_BRIGHTNESS);
    }

    public void decreaseBrightness() {

        int brightness = state.brightness;

        // Steps down by 10 and clamps at 0; for example 5 becomes 0, and at exactly 0 nothing is
        // sent.
        if (brightness == MIN_BRIGHTNESS) {
            return;
        }

        brightness -= BRIGHTNESS_STEP;

        if (brightness < MIN_BRIGHTNESS) {

            brightness = MIN_BRIGHTNESS;
        }

        sendBrightness(brightness);
    }

    public int getBrightness() {
        return state.brightness;
    }

    public int getColor() {

        // Color.rgb packs the channels with full alpha; each channel is expected to be in 0 to
        // 255.
        return Color.rgb(state.red, state.green, state.blue);
    }

    public String getMac() {
        return state.mac;
    }

    public String getName() {
        return state.name;
    }

    public void refreshFromServer() {
        // busy stays set until the list request calls back, so polls that arrive meanwhile are
        // skipped.
        if (this.busy) {
            return;
        }
        busy = true;

        DeviceApi.fetchZigbeeDeviceList(new ApiRequest.ResponseCallback<ClientZigbeeList>() {
            @Override
            public void onError(RouterError routerError) {
                requestRefresh();
                busy = false;
            }

            @Override
            public void onSuccess(ClientZigbeeList clientZigbeeList) {
                if (clientZigbeeList.list != null) {
                    for (int i = 0; i < clientZigbeeList.list.size(); i++) {
                        // Macs are compared case-insensitively and only the first match is
                        // applied; each entry's mac must be non-null. onDeviceListRefreshed fires
                        // even when no entry matched.
                        if (clientZigbeeList.list.get(i).mac.equalsIgnoreCase(state.mac)) {
                            updateFromDevice(clientZigbeeList.list.get(i));
                            break;
                        }
                    }
                }
                if (callback != null) {
                    callback.onDeviceListRefreshed();
                }
                busy = false;
            }
        });
    }

    @Override
    public String getDescription(Context context) {
        // The number follows the resource text directly; for example brightness 60 gives that text
        // followed by "60".
        return context.getString(R.string.light_des_comma) + state.brightness;
    }

    public static class LightState {
        public String mac;
        public String name;
        public int brightness;
        /**
         * Not assigned anywhere in this class, so it stays 0 unless set from outside.
         */
        public int colorTemp;
        public int red;
        public int green;
        public int blue;
    }

    public interface LightCallback {
        void onDeviceListRefreshed();

        void onConnectionChanged();

        void onNameChanged();

        void onStateChanged();
    }
}
