/*
 * Handles device-related push types "3" through "60", as listed in routeTypes. When the app is
 * ready, it looks up the client device by the payload's mac through DeviceApi and a callback. If
 * the router knows the device, MainActivity opens its detail screen; otherwise it opens
 * MainActivity alone. If the app is not ready, it launches the app and returns false for later
 * replay.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class CommonDevicePushHandler extends BasePushHandler {
    public static final String[] routeTypes = new String[]{"3", "28", "30", "35", "36", "37", "38", "40", "41", "60",};

    public CommonDevicePushHandler(Context context) {
        super(context);
    }

    @Override
    public String[] getRouteTypes() {
        return routeTypes;
    }

    @Override
    public boolean handle(JSONObject payload) {
        super.handle(payload);
        if (XMRouterApplication.appReady) {
            // Returns the immediate true from showCommonDevice, so the message counts as handled
            // before the device lookup has finished.
            return showCommonDevice(context, payload.optString("mac"));
        } else {
            openMain();
        }
        // Reached only on the not-ready path.
        return false;
    }

    /**
     * Starts an asynchronous lookup with the locale string, for example "en_US", and returns at
     * once. The screen choice happens later in onDevice.
     */
    private boolean showCommonDevice(final Context context, final String mac) {
        String language = context.getResources().getConfiguration().locale.toString();
        DeviceApi.getClientDevice(language, mac, new DeviceApi.ClientDeviceCallback() {
            @Override
            public void onDevice(ClientDevice clientDevice) {
                // A null device falls back to MainActivity with no action extras, so the user
                // still lands in the app.
                if (clientDevice != null) {
                    // Uses the handler's own context field, which is also the object handle passes
                    // in as the parameter.
                    Intent intent = new Intent(CommonDevicePushHandler.this.context, MainActivity.class);
                    intent.putExtra("key_intent_action", 10);
                    intent.putExtra("target_activity", "com.xiaomi.router.client.detail.CommonDeviceDetailActivity");
                    intent.putExtra("mac", mac);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    CommonDevicePushHandler.this.context.startActivity(intent);
                    RouterLog.info6("found common device : mac {}, {}, name {}", clientDevice.mac, mac, ClientDeviceUtils.getDisplayName(clientDevice));
                } else {
                    Intent intent = new Intent(CommonDevicePushHandler.this.context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    CommonDevicePushHandler.this.context.startActivity(intent);
                    RouterLog.info3("-----------isNotFouodDebice = true;");
                }
            }
        });
        return true;
    }
}
