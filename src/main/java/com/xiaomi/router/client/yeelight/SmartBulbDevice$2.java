/*
 * Handles the reply to setBright. On success it writes the new brightness to yeeLinkDevice and to
 * originInfo when present, tells the UI listener, marks the device ready and schedules a notify.
 * On failure it only schedules a notify, leaving the old brightness.
 */
package com.xiaomi.router.client.yeelight;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;

class SmartBulbDevice$2 implements ApiRequest.Listener<BaseResponse> {
    final SmartBulbDevice device;
    final int bright;

    SmartBulbDevice$2(SmartBulbDevice device, int bright) {
        this.device = device;
        this.bright = bright;
    }

    @Override
    public void onSuccess(BaseResponse baseResponse) {
        device.yeeLinkDevice.bright = bright;
        if (device.originInfo != null) {
            device.originInfo.bright = bright;
        }

        if (device.uiListener != null) {
            device.uiListener.onBrightChanged();
        }

        device.ready = true;
        device.scheduleNotify();
        // Clearing busy lets the next setBright or refreshState go ahead. Both paths do it, so a
        // failed request does not lock the bulb.
        device.busy = false;
    }

    @Override
    public void onFailure(RouterError error) {
        device.scheduleNotify();
        device.busy = false;
    }
}
