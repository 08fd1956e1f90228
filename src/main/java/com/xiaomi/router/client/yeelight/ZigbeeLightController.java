/*
 * Controls one Zigbee light through the router. A LightState snapshot is built from a ZigbeeDevice
 * record. Brightness and color changes go out as a JSON "light_operation" payload on the router's
 * yeelink request path. On success the new values are written into the snapshot and the wrapped
 * device, then the listener is told and notifyChanged runs. The busy flag lets only one brightness
 * send or refresh run at a time, while color sends do not check it. Once message 1 is posted,
 * pollHandler calls refresh every 3 seconds, and colorVersion makes refresh drop results fetched
 * across a successful color change.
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

public class ZigbeeLightController extends ZigbeeDeviceWrapper{
    /**
     * Snapshot shown to the UI, where a brightness of 0 or below counts as off and the three
     * channels feed Color.rgb.
     */
    public static class LightState {
        public String name;
        public String mac;
        public int brightness;
        public int red;
        public int green;
        public int blue;

    }
    /**
     * Set while a brightness send or refresh is in flight; both return early while it is set, and
     * each of their callbacks clears it.
     */
    boolean busy = false;
    LightStateListener listener;
    /**
     * Bumped on each successful color change; refresh compares it with the value captured at its
     * start and ignores the fetched list if it moved.
     */
    private int colorVersion = 0;

    public interface LightStateListener {
        public void onUpdated();
        public void onCleared();
        public void onRefreshed();
    }

    // Message 1 refreshes the light state and schedules itself again every 3 seconds.
    Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                refresh();
                // A tick that arrives while busy is skipped inside refresh, not queued, yet the
                // next tick is still scheduled.
                pollHandler.sendEmptyMessageDelayed(1, 3000);
            }
        }
    };
    LightState state;

    public ZigbeeLightController(ZigbeeDevice device) {
        super(device);
        state = new LightState();
        state.mac = device.mac;
        // A name stored under the MAC key wins over the device's own name; an empty result means
        // none was stored.
        String name = PreferenceUtil.getString(XMRouterApplication.appContext, device.mac, "");
        if (!TextUtils.isEmpty(name))
            state.name = name;
        else
            state.name = device.name;

        // Without origin_info, brightness and color stay 0, so isOff reports true and getColor
        // gives black.
        if (device.origin_info != null) {
            state.brightness = device.origin_info.bright;
            state.red = device.origin_info.r;
            state.green = device.origin_info.g;
            state.blue = device.origin_info.b;
        }
    }

    public void updateDevice(ZigbeeDevice device) {
        // Replaces state with a new object, so fields the new record lacks fall back to 0 instead
        // of keeping old values.
        state = new LightState();
        state.mac = device.mac;
        String name = PreferenceUtil.getString(XMRouterApplication.appContext, device.mac, "");
        if (!TextUtils.isEmpty(name))
            state.name = name;
        else
            state.name = device.name;

        if (device.origin_info != null) {
            state.brightness = device.origin_info.bright;
            state.red = device.origin_info.r;
            state.green = device.origin_info.g;
            state.blue = device.origin_info.b;
        }
    }

    public String getName() {
        return state.name;
    }

    public String getMac() {
        return state.mac;
    }

    public void setListener(LightStateListener l) {
        this.listener = l;
    }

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
     * Brightness recorded by turnOff; restoreBrightness sends 100 instead when this is 0, for
     * example when turnOff ran while the light was already off.
     */
    int savedBrightness = 0;

    public void restoreBrightness() {
        if (savedBrightness > 0)
            sendBrightness(savedBrightness);
        else
            sendBrightness(100);
    }

    public void turnOff() {
        // Recorded before the send, so it is overwritten even when sendBrightness returns early
        // because busy is set.
        savedBrightness = state.brightness;
        sendBrightness(0);
    }

    public void increaseBrightness() {
        if (state.brightness >= 100)
            return;
        // Steps by 10 and clamps, for example 95 gives 105 and is sent as 100; the check above
        // avoids resending at 100.
        int nb = state.brightness + 10;
        if (nb > 100)
            nb = 100;
        sendBrightness(nb);
    }

    public void decreaseBrightness() {
        // Only exactly 0 returns early; 5 gives -5 and is sent as 0.
        if (state.brightness == 0)
            return;
        int nb = state.brightness - 10;
        if (nb < 0)
            nb = 0;
        sendBrightness(nb);
    }

    /**
     * Dropped silently while busy, so quick repeated taps are ignored rather than queued; the
     * payload repeats the current color so only brightness changes.
     */
    private void sendBrightness(final int brightness) {
        if (busy)
            return;
        busy = true;
        JSONObject obj = new JSONObject();
        try {
            obj.put("thirdParty", "yeelink");
            obj.put("command", "light_operation");
            obj.put("mac", state.mac);
            obj.put("r", state.red);
            obj.put("g", state.green);
            obj.put("b", state.blue);
            obj.put("bright", brightness);
        } catch (JSONException e) {
            busy = false;
            return;
        }

        ApiRequest req = new ApiRequest.ApiRequestBuilder()
                .method("GET")
                .responseClass(BaseResponse.class)
                .callback(new ApiRequest.ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // State changes only after the request succeeds, so a failed send leaves
                        // the shown brightness as it was.
                        state.brightness = brightness;
                        if (zigbeeDevice != null) zigbeeDevice.bright = brightness;
                        if (listener != null)
                            listener.onUpdated();
                        stateChanged = true;
                        notifyChanged();
                        busy = false;
                    }

                    @Override
                    public void onFailure(RouterError routerError) {
                        // Failure leaves state alone and skips the listener, but notifyChanged
                        // still runs.
                        notifyChanged();
                        busy = false;
                    }
                })
                .baseUrl(DeviceApi.getBaseUrl())
                .path("/api/xqsmarthome/request_yeelink")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .addParam("payload",obj.toString())
                .build();

        DeviceApi.execute(req);

    }


    public void setColor(int r,int g,int b){
        // Keeps the current brightness and changes only the color.
        applyColorAndBrightness(r, g, b, state.brightness);
    }

    /**
     * Neither checks nor sets busy, so it can overlap a brightness send or refresh; colorVersion
     * keeps an overlapping refresh from overwriting the new color.
     */
    public void applyColorAndBrightness(final int r,final int g,final int b,final int brightness){
        JSONObject obj = new JSONObject();
        try {
            obj.put("thirdParty", "yeelink");
            obj.put("command", "light_operation");
            obj.put("mac", state.mac);
            obj.put("r", r);
            obj.put("g", g);
            obj.put("b", b);
            obj.put("bright", brightness);
        } catch (JSONException e) {
            busy = false;
            return;
        }

        ApiRequest req = new ApiRequest.ApiRequestBuilder()
                .method("GET")
                .responseClass(BaseResponse.class)
                .callback(new ApiRequest.ApiCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        state.brightness = brightness;
                        state.red = r;
                        state.green = g;
                        state.blue = b;
                        // Invalidates any refresh already in flight, whose captured version no
                        // longer matches.
                        colorVersion++;


                        if(ZigbeeLightController.this.zigbeeDevice!=null){
                            ZigbeeLightController.this.zigbeeDevice.bright = brightness;
                            ZigbeeLightController.this.zigbeeDevice.r = r;
                            ZigbeeLightController.this.zigbeeDevice.g = g;
                            ZigbeeLightController.this.zigbeeDevice.b = b;
                        }

                        if (listener != null)
                            listener.onUpdated();
                        stateChanged = true;
                        notifyChanged();

                    }

                    @Override
                    public void onFailure(RouterError routerError) {
                        notifyChanged();
                    }
                })
                .baseUrl(DeviceApi.getBaseUrl())
                .path("/api/xqsmarthome/request_yeelink")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .addParam("payload",obj.toString())
                .build();

        DeviceApi.execute(req);
    }

    /**
     * Stored under the MAC so the constructor and updateDevice pick the name up later.
     */
    public void setName(String name){
        PreferenceUtil.putString(XMRouterApplication.appContext, getMac(), name);
        state.name = name;
        if (listener != null)
            listener.onCleared();
    }

    /**
     * Fetches the whole Zigbee list and updates this light from the entry whose MAC matches, unless
     * a color change succeeded meanwhile. When no entry matches, the state is kept but onRefreshed
     * still fires.
     */
    public void refresh() {
        if (busy)
            return;
        busy = true;
        // Captured before the request so onSuccess can tell whether a color change succeeded in
        // between.
        final int version = colorVersion;

        DeviceApi.getZigbeeList(new ApiRequest.ApiCallback<ClientZigbeeList>() {
                    @Override
                    public void onSuccess(ClientZigbeeList clientZigbeeList) {
                        // MACs match case-insensitively and only the first match is applied; a
                        // null list or changed version skips the update, but onRefreshed still
                        // fires.
                        if (clientZigbeeList.list != null && version == colorVersion) {
                            int n = clientZigbeeList.list.size();
                            for (int i = 0; i < n; ++i) {
                                if (clientZigbeeList.list.get(i).mac.equalsIgnoreCase(state.mac)) {
                                    updateDevice(clientZigbeeList.list.get(i));
                                    break;
                                }
                            }
                        }
                        if (listener != null)
                            listener.onRefreshed();
                        busy = false;
                    }

                    @Override
                    public void onFailure(RouterError routerError) {
                        // On failure onRefreshed does not fire; notifyChanged runs instead.
                        notifyChanged();
                        busy = false;
                    }
                });
    }
}
