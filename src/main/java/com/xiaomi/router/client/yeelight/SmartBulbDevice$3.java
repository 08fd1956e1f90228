/*
 * Handles the reply to setColorAndBright. On success it copies brightness and the red, green and
 * blue values into yeeLinkDevice and into originInfo when present, then tells the UI listener,
 * marks the device ready and schedules a notify. Neither path touches busy, and setColorAndBright
 * never sets it.
 */
package com.xiaomi.router.client.yeelight;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;

class SmartBulbDevice$3 implements ApiRequest.Listener<BaseResponse> {
    final SmartBulbDevice device;
    final int bright;
    final int red;
    final int green;
    final int blue;

    SmartBulbDevice$3(SmartBulbDevice device, int bright, int red, int green, int blue) {
        this.device = device;
        this.bright = bright;
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        device.yeeLinkDevice.bright = bright;
        device.yeeLinkDevice.red = red;
        device.yeeLinkDevice.green = green;
        device.yeeLinkDevice.blue = blue;
        if (device.originInfo != null) {
            device.originInfo.bright = bright;
            // originInfo names the channels r, g and b, while yeeLinkDevice uses red, green and
            // blue.
            device.originInfo.r = red;
            device.originInfo.g = green;
            device.originInfo.b = blue;
        }

        if (device.uiListener != null) {
            device.uiListener.onBrightChanged();
        }

        device.ready = true;
        device.scheduleNotify();
    }

    @Override
    public void onFailure(RouterError error) {
        // A failure leaves the cached color and brightness unchanged, so listeners redraw the old
        // state.
        this.device.scheduleNotify();
    }
}
