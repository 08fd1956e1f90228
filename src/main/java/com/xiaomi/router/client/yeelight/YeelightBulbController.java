/*
 * Represents one Zigbee light bulb seen by the router. It keeps a local LightState with the bulb's
 * name, brightness and RGB colour, and sends changes through the router's request_yeelink
 * endpoint. Brightness changes go through sendBrightness and colour changes through sendColor.
 * Both build the same JSON payload and, on success, copy the sent values into state and the
 * inherited originInfo, then call the listener and notifyStateChanged. The busy flag is shared by
 * sendBrightness and refresh, so a call made while the other is outstanding is dropped, not
 * queued. refresh reads the router's Zigbee list and rebuilds state from the entry whose MAC
 * matches.
 */
package com.xiaomi.router.client.yeelight;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.device.ClientZigbeeList;
import com.xiaomi.router.common.api.model.device.ZigbeeDevice;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class YeelightBulbController extends YeelightDevice {
    /**
     * updateFromDevice replaces this with a new object instead of editing it in place; the command
     * callbacks write into whichever object is current when they complete.
     */
    LightState state;
    LightListener listener;
    /**
     * Set before a brightness or refresh request and cleared in its callbacks; while it is true,
     * those calls return at once without sending anything.
     */
    boolean busy = false;

    /**
     * Brightness remembered by turnOff for turnOn; 0 means nothing was saved, and turnOn then
     * sends 100.
     */
    int savedBrightness = 0;

    // Message 1 refreshes the bulb state and schedules the next refresh in 3 seconds
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    refresh();
                    // The next refresh is posted even when refresh() returned early because busy
                    // was set, so the cycle continues; other message codes are ignored.
                    YeelightBulbController.this.refreshHandler.sendEmptyMessageDelayed(1, 3000L);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A name saved on the phone under this MAC (see setName) takes precedence over the device's
     * own name; brightness and colour stay 0 when the device has no origin_info.
     */
    public YeelightBulbController(ZigbeeDevice mac) {
        super(mac);
        state = new LightState();
        state.mac = mac.mac;
        String name = PreferenceUtil.getString(XMRouterApplication.appContext, mac.mac, "");
        if (!TextUtils.isEmpty(name)) {
            state.name = name;
        }
        else
        {
            state.name = mac.name;
        }
        if (mac.origin_info != null) {
            state.bright = mac.origin_info.bright;
            state.red = mac.origin_info.r;
            state.green = mac.origin_info.g;
            state.blue = mac.origin_info.b;
        }
    }


    /**
     * Uses the same mapping as the constructor but builds a fresh LightState, so a device without
     * origin_info resets brightness and colour to 0, while a locally saved name survives.
     */
    public void updateFromDevice(ZigbeeDevice mac) {
        state = new LightState();
        state.mac = mac.mac;
        String name = PreferenceUtil.getString(XMRouterApplication.appContext, mac.mac, "");
        if (!TextUtils.isEmpty(name)) {
            state.name = name;
        }
        else
        {
            state.name = mac.name;
        }
        if (mac.origin_info != null) {
            state.bright = mac.origin_info.bright;
            state.red = mac.origin_info.r;
            state.green = mac.origin_info.g;
            state.blue = mac.origin_info.b;
        }
    }

    public String getName() {
        return state.name;
    }

    public String getMac() {
        return state.mac;
    }



    public void setListener(LightListener listener) {
        this.listener = listener;
    }

    /**
     * Color.rgb packs the three 0–255 channels with full alpha; for example, 255, 128, 0 gives
     * 0xFFFF8000.
     */
    public int getColor() {
        return Color.rgb(state.red, state.green, state.blue);
    }


    public boolean isOff(){
        return (state.bright <= 0);
    }

    public int getBright() {return state.bright;}



    /**
     * After turning off at 60, this sends 60.
     */
    public void turnOn() {
        if (savedBrightness > 0) {
            sendBrightness(savedBrightness);
        }
        else
        {
            sendBrightness(100);
        }
    }

    public void turnOff() {
        // Saved before sending, because state.bright itself only changes when the request
        // completes.
        savedBrightness = state.bright;
        sendBrightness(0);
    }

    /**
     * Steps up by 10 and clamps at 100: from 95 it sends 100, and at 100 it sends nothing.
     */
    public void brighten() {
        if (state.bright < 100) {
            final int bright = state.bright + 10;
            sendBrightness(bright<=100 ? bright : 100);
        }
    }

    /**
     * Steps down by 10 and clamps at 0: from 5 it sends 0, and at 0 it sends nothing.
     */
    public void dim() {
        if (state.bright != 0) {
            final int bright = state.bright - 10;
            sendBrightness(bright<0 ? 0 : bright);
        }
    }

    /**
     * Sends the current colour from state along with the new brightness, so only brightness
     * changes; getBright keeps returning the old value until onComplete runs.
     */
    private void sendBrightness(final int brightness) {
        if (busy)
            return;

        busy = true;
        JSONObject child = new JSONObject();
        try {
            child.put("thirdParty", "yeelink");
            child.put("command", "light_operation");
            child.put("mac", state.mac);
            child.put("r", state.red);
            child.put("g", state.green);
            child.put("b", state.blue);
            child.put("bright", brightness);
        } catch (JSONException e) {
            // should never happen
            busy = false;
            return;
        }


        // The payload JSON travels as a single query parameter on a GET, with the local route
        // tried before the remote one.
        ApiRequest request = new ApiRequest.RequestBuilder()

                .method("GET")
                .responseClass(BaseResponse.class)
                .callback(
                new ApiRequest.ApiCallback<BaseResponse>() {
                    @Override
                    public void onComplete(BaseResponse result) {
                        state.bright = brightness;

                        if (originInfo != null) {
                            originInfo.bright = brightness;
                        }

                        if (listener != null) {
                            listener.onBrightChanged();
                            }
                        updated = true;
                        notifyStateChanged();
                        busy = false;
                    }

                    @Override
                    public void onError(RouterError error) {
                        notifyStateChanged();
                        busy = false;
                    }
                })
                .baseUrl(com.xiaomi.router.common.api.util.api.DeviceApi.getBaseUrl())
                .path("/api/xqsmarthome/request_yeelink")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .param("payload", child.toString())
                .build();

        DeviceApi.execute(request);
    }

    /**
     * Keeps the current brightness and changes only the colour.
     */
    public void setColor(int red, int green, int blue) {
        sendColor(red, green, blue, state.bright);
    }

    /**
     * Does not check busy or set it before sending, so it can overlap a brightness change or
     * refresh; failure leaves state unchanged but still calls notifyStateChanged.
     */
    public void sendColor(final int red, final int green, final int blue, final int bright) {
        JSONObject child = new JSONObject();
        try {
            child.put("thirdParty", "yeelink");
            child.put("command", "light_operation");
            child.put("mac", state.mac);
            child.put("r", red);
            child.put("g", green);
            child.put("b", blue);
            child.put("bright", bright);
        } catch (JSONException e) {
            // should never happen
            busy = false;
            return;
        }


        ApiRequest request = new ApiRequest.RequestBuilder()
                .method("GET")
                .responseClass(BaseResponse.class)
                .callback(
                        new ApiRequest.ApiCallback<BaseResponse>() {
                            @Override
                            public void onComplete(BaseResponse result) {
                                state.bright = bright;
                                state.red = red;
                                state.green = green;
                                state.blue = blue;
                                if (originInfo != null) {
                                    originInfo.bright = bright;
                                    originInfo.r = red;
                                    originInfo.g = green;
                                    originInfo.b = blue;
                                }
                                if (listener != null) {
                                    listener.onBrightChanged();
                                }
                                updated = true;
                                notifyStateChanged();
                            }

                            @Override
                            public void onError(RouterError error) {
                                notifyStateChanged();
                            }
                        })
                .baseUrl(com.xiaomi.router.common.api.util.api.DeviceApi.getBaseUrl())
                .path("/api/xqsmarthome/request_yeelink")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .param("payload", child.toString())
                .build();

        DeviceApi.execute(request);
    }

    /**
     * onBrightChanged follows a successful brightness or colour command, onNameChanged follows
     * setName, and onRefreshed follows every successful refresh, whether or not the bulb was
     * found.
     */
    public interface LightListener {
        public void onBrightChanged();
        public void onNameChanged();
        public void onRefreshed();
    }

    public static class LightState {
        public String mac;
        public String name;
        public int bright;
        public int red;
        public int green;
        public int blue;
    }

    /**
     * Stores the name only on the phone, keyed by MAC, where the constructor and updateFromDevice
     * read it back; nothing is sent to the bulb.
     */
    public void setName(String name)
    {
        PreferenceUtil.putString(
                XMRouterApplication.appContext, getMac(), name);
        state.name = name;
        if (this.listener != null) {
            this.listener.onNameChanged();
        }
    }
    /**
     * Fetches the router's whole Zigbee list and picks this bulb out of it.
     */
    public void refresh() {
        if(busy)
            return;

        busy = true;
        ApiRequest.ApiCallback<ClientZigbeeList> callback = new ApiRequest.ApiCallback<ClientZigbeeList>() {
            @Override
            public void onComplete(ClientZigbeeList result) {
                int size;
                // A null list counts as empty, so state keeps its old values.
                if (result.list != null) {
                    size = result.list.size();
                }
                else
                {
                    size = 0;
                }
                for ( int i=0;i<size;i++) {
                    ZigbeeDevice device = result.list.get(i);
                    // MACs are compared ignoring case, and the first match wins.
                    if (device.mac.equalsIgnoreCase(state.mac)) {
                        updateFromDevice(device);
                        break;
                    }
                }
                if (listener != null) {
                    listener.onRefreshed();
                }
                busy = false;
            }

            @Override
            public void onError(RouterError error) {
                notifyStateChanged();
                busy = false;
            }
        };

        DeviceApi.getZigbeeDevices(callback);
    }
}
