/*
 * Does the same for syncSubDevice. An empty list of rejected ids means the sub-device row was
 * accepted and gives onSuccess(null), a non-empty list gives onFailure(null), and a batch failure
 * passes its MiioError through. Unlike the device version, the handler here must be non-null.
 */
package com.xiaomi.smarthome.miio;

import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;

import java.util.List;

class MiioManager$8 implements MiioAsyncResponseHandler<List<Long>> {
    final MiioAsyncResponseHandler handler;
    final MiioManager manager;

    MiioManager$8(MiioManager miioManager, MiioAsyncResponseHandler miioAsyncResponseHandler) {
        this.manager = miioManager;
        this.handler = miioAsyncResponseHandler;
    }

    @Override
    public void onSuccess(List<Long> list) {
        handleDeleteSubDeviceResult(list);
    }

    @Override
    public void onFailure(MiioError miioError) {
        this.handler.onFailure(miioError);
    }

    public void handleDeleteSubDeviceResult(List<Long> list) {
        if (list.isEmpty()) {
            this.handler.onSuccess(null);
        } else {
            this.handler.onFailure(null);
        }
    }
}
