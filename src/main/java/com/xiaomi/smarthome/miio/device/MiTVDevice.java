package com.xiaomi.smarthome.miio.device;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.XMRouterApplication;

/**
 * A TV on the home network, driven through the router, which relays key events to it by its ip
 * and mac. Key codes are the remote's key numbers; KEY_POWER switches the TV off.
 */
public class MiTVDevice {
    public static final int KEY_POWER = 100;

    private final RouterApi.ClientDevice device;

    public MiTVDevice(RouterApi.ClientDevice device) {
        this.device = device;
    }

    public void sendKeyCode(int keyCode) {
        sendKeyCode(keyCode, null);
    }

    private void sendKeyCode(int keyCode, AsyncResponseHandler<Void> handler) {
        XMRouterApplication.routerManager.getLocalApi().sendMitvKeyEvent(device.ip, device.mac,
                String.valueOf(keyCode), null, handler);
    }

    /** Sends the power key; the handler hears true once the router has passed it on. */
    public void powerOff(final AsyncResponseHandler<Boolean> handler) {
        sendKeyCode(KEY_POWER, new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void response) {
                handler.onSuccess(Boolean.TRUE);
            }

            @Override
            public void onFailure(RouterError error) {
                handler.onFailure(error);
            }
        });
    }
}
