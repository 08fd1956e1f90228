/*
 * Controls one light identified by its MAC. It keeps a DeviceState with name, RGB and brightness,
 * sends brightness and colour changes as a JSON payload to the request_yeelink endpoint, and
 * re-reads the device from the zigbee list every 3000 ms while polling. A successful command
 * updates the state and the base originInfo, then calls the DateGroup listener's onChanged and the
 * base notifyListeners. A failure only notifies base listeners, so views redraw with unchanged
 * values. The requestPending flag is shared by sendBrightness and refreshFromServer, so only one
 * of them is in flight at a time, and a call made meanwhile is dropped, not queued.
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
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BlockedRecordManager extends BaseDevice {

    /**
     * Used only by refreshHandler, which is separate from the base class handler, so sharing the
     * value 1 with the base refresh messages causes no clash.
     */
    public static final int MSG_REFRESH = 1;

    public static final int REFRESH_INTERVAL_MS = 3000;

    public static final int BRIGHT_STEP = 10;
    public static final int BRIGHT_MAX = 100;
    public static final int BRIGHT_MIN = 0;

    DateGroup listener;

    DeviceState state;

    boolean requestPending = false;

    /**
     * Brightness recorded by turnOff before switching off. A value of 0 means nothing has been
     * saved, and restoreBrightness then falls back to 100.
     */
    int savedBright = 0;

    /**
     * Each tick refreshes and schedules the next one. Once startPolling runs, the loop therefore
     * continues every 3000 ms until stopPolling removes the pending message.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH) {
                refreshFromServer();
                refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_INTERVAL_MS);
            }
        }
    };

    /**
     * A name stored in preferences under the device's MAC takes precedence over the name reported
     * by the router. Without origin_info, colour and brightness stay 0, so the light reads as off
     * and black.
     */
    public BlockedRecordManager(ZigbeeDevice device) {
        super(device);
        state = new DeviceState();
        state.mac = device.mac;
        String name = PreferenceUtil.getString3(XMRouterApplication.sContext, device.mac, "");
        if (!TextUtils.isEmpty(name)) {
            state.name = name;
        } else {
            state.name = device.name;
        }
        if (device.origin_info != null) {
            state.brightness = device.origin_info.bright;
            state.red = device.origin_info.r;
            state.green = device.origin_info.g;
            state.blue = device.origin_info.b;
        }
    }

    /**
     * Builds a fresh DeviceState instead of editing the old one, so any value the new device lacks
     * falls back to 0 or null. The base originInfo and savedBright are left untouched.
     */
    public void updateDevice(ZigbeeDevice device) {
        state = new DeviceState();
        state.mac = device.mac;
        String name = PreferenceUtil.getString3(XMRouterApplication.sContext, device.mac, "");
        if (!TextUtils.isEmpty(name)) {
            state.name = name;
        } else {
            state.name = device.name;
        }
        if (device.origin_info != null) {
            state.brightness = device.origin_info.bright;
            state.red = device.origin_info.r;
            state.green = device.origin_info.g;
            state.blue = device.origin_info.b;
        }
    }

    public void startPolling() {
        refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_INTERVAL_MS);
    }

    public void stopPolling() {
        refreshHandler.removeMessages(MSG_REFRESH);
    }

    public String getName() {
        return state.name;
    }

    public String getMac() {
        return state.mac;
    }

    public void setListener(DateGroup listener) {
        this.listener = listener;
    }

    /**
     * Color.rgb gives an opaque colour with alpha 255.
     */
    public int getColor() {
        return Color.rgb(state.red, state.green, state.blue);
    }

    public boolean isOff() {
        return state.brightness <= 0;
    }

    public int getBrightness() {
        return state.brightness;
    }

    /**
     * Example: turnOff at brightness 60 saves 60, so this sends 60. If savedBright is still 0, it
     * sends 100.
     */
    public void restoreBrightness() {
        if (savedBright > 0) {
            sendBrightness(savedBright);
        } else {
            sendBrightness(100);
        }
    }

    @Override
    public boolean supportsDetail() {
        return true;
    }

    /**
     * savedBright is overwritten before the send, even when sendBrightness then drops the request
     * because another one is pending.
     */
    public void turnOff() {
        savedBright = state.brightness;
        sendBrightness(0);
    }

    /**
     * Steps by 10 and clamps at the top: 95 becomes 100, and at 100 or above nothing is sent.
     */
    public void brightnessUp() {
        if (state.brightness >= 100) return;
        int dst = state.brightness + 10;
        if (dst > 100) dst = 100;
        sendBrightness(dst);
    }

    /**
     * Steps down by 10 and clamps at the bottom: 5 becomes 0, and at exactly 0 nothing is sent.
     */
    public void brightnessDown() {
        if (state.brightness == 0) return;
        int dst = state.brightness - 10;
        if (dst < 0) {
            dst = 0;
        }
        sendBrightness(dst);
    }

    /**
     * The command carries all four values, so the current RGB is sent along with the new
     * brightness. state.brightness changes only in onSuccess, so the UI keeps showing the old
     * level until the router confirms.
     */
    private void sendBrightness(final int bright) {
        if (requestPending) {
            return;
        }

        requestPending = true;

        final JSONObject param = new JSONObject();
        try {
            param.put("thirdParty", "yeelink");
            param.put("command", "light_operation");
            param.put("mac", state.mac);
            param.put("r", state.red);
            param.put("g", state.green);
            param.put("b", state.blue);
            param.put("bright", bright);
        } catch (JSONException e) {
            // Clears the flag so that a failed payload build does not block every later request.
            requestPending = false;
            return;
        }

        DeviceApi.sendRequest(new ApiRequest.Builder()
                .method("GET")
                .responseClass(BaseResponse.class)
                .callback(new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        state.brightness = bright;
                        if (originInfo != null) {
                            originInfo.bright = bright;
                        }
                        if (listener != null) {
                            listener.onChanged();
                        }
                        // A confirmed command marks the device active again, undoing the flag
                        // cleared by deactivate.
                        active = true;
                        notifyListeners();
                        requestPending = false;
                    }

                    @Override
                    public void onError(RouterError e) {
                        notifyListeners();
                        requestPending = false;
                    }
                })
                .deviceId(DeviceApi.getDeviceId())
                .url("/api/xqsmarthome/request_yeelink")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .addParam("payload", param.toString())
                .build());
    }

    /**
     * Changes only the colour and keeps the current brightness.
     */
    public void setColor(int r, int g, int b) {
        sendColor(r, g, b, state.brightness);
    }

    /**
     * Unlike sendBrightness, this neither checks nor sets requestPending. A colour change can
     * therefore be in flight alongside a brightness change or a refresh.
     */
    public void sendColor(final int r, final int g, final int b, final int bright) {
        final JSONObject param = new JSONObject();
        try {
            param.put("thirdParty", "yeelink");
            param.put("command", "light_operation");
            param.put("mac", state.mac);
            param.put("r", r);
            param.put("g", g);
            param.put("b", b);
            param.put("bright", bright);
        } catch (JSONException e) {
            requestPending = false;
            return;
        }

        DeviceApi.sendRequest(new ApiRequest.Builder()
                .method("GET")
                .responseClass(BaseResponse.class)
                .callback(new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        state.brightness = bright;
                        state.red = r;
                        state.green = g;
                        state.blue = b;
                        if (originInfo != null) {
                            originInfo.bright = bright;
                            originInfo.r = r;
                            originInfo.g = g;
                            originInfo.b = b;
                        }
                        if (listener != null) {
                            listener.onChanged();
                        }
                        active = true;
                        notifyListeners();
                    }

                    @Override
                    public void onError(RouterError e) {
                        notifyListeners();
                    }
                })
                .deviceId(DeviceApi.getDeviceId())
                .url("/api/xqsmarthome/request_yeelink")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .addParam("payload", param.toString())
                .build());
    }

    /**
     * The name is stored under the same MAC key that the constructor and updateDevice read, so it
     * survives later refreshes. setListener must have been called first, because the listener is
     * used without a check.
     */
    public void setName(String name) {
        PreferenceUtil.putString2(XMRouterApplication.sContext, getMac(), name);
        state.name = name;
        listener.onNameChanged();
    }

    /**
     * Reloads the whole zigbee list and applies the first entry whose MAC matches, ignoring case.
     * If none matches, the state is left as it was, but onRefreshed is still called.
     */
    public void refreshFromServer() {
        if (requestPending) {
            return;
        }

        requestPending = true;

        DeviceApi.getZigbeeList(new ApiRequest.Callback2<ClientZigbeeList>() {
            @Override
            public void onSuccess(ClientZigbeeList response) {
                if (response.list != null) {
                    int len = response.list.size();
                    for (int i = 0; i < len; i++) {
                        if (response.list.get(i).mac.equalsIgnoreCase(state.mac)) {
                            updateDevice(response.list.get(i));
                            break;
                        }
                    }
                }
                if (listener != null) {
                    listener.onRefreshed();
                }
                requestPending = false;
            }

            @Override
            public void onError(RouterError e) {
                // On failure the DateGroup listener is not told; only the base listeners are
                // notified.
                notifyListeners();
                requestPending = false;
            }
        });
    }

    /**
     * Makes deactivate act as a power toggle: a light that is off is restored to its saved level,
     * and a lit one is turned off.
     */
    @Override
    public void onDeactivated() {
        if (isOff()) {
            restoreBrightness();
        } else {
            turnOff();
        }
    }

    @Override
    public CharSequence getDescription(Context context) {
        return getDescriptionText(context);
    }

    /**
     * Appends the numeric brightness to the localized prefix; brightness 40 gives the prefix
     * followed by "40".
     */
    public String getDescriptionText(Context context) {
        return context.getString(R.string.light_des_comma) + state.brightness;
    }

    /**
     * Toggling is offered only while the light is on.
     */
    @Override
    public boolean supportsToggle() {
        return !isOff();
    }

    /**
     * Callbacks for the owning screen: onRefreshed after each successful poll, onChanged after a
     * confirmed command, and onNameChanged after setName.
     */
    public interface DateGroup {
        void onRefreshed();

        void onChanged();

        void onReset();

        void onNameChanged();
    }

    /**
     * Mutable snapshot of the light, replaced wholesale by updateDevice and edited in place by
     * confirmed commands.
     */
    public static class DeviceState {
        public String mac;
        public String name;
        public int red;
        public int green;
        public int blue;
        public int brightness;
        public int extra;
    }

}
