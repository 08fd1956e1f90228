/*
 * Adapts the syncUp result for syncDevice to a plain success or failure. The list it receives
 * holds the ids whose sync commands were rejected, so an empty list means the device row went up
 * and gives onSuccess(null). Any id in the list gives onFailure(null), and a failed batch passes
 * its MiioError on. A null handler is tolerated.
 */
package com.xiaomi.smarthome.miio;

import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;

import java.util.List;

class MiioManager$7 implements MiioAsyncResponseHandler<List<Long>> {
    final MiioAsyncResponseHandler handler;
    final MiioManager manager;

    MiioManager$7(MiioManager miioManager, MiioAsyncResponseHandler miioAsyncResponseHandler) {
        this.manager = miioManager;
        this.handler = miioAsyncResponseHandler;
    }

    @Override
    public void onSuccess(List<Long> list) {
        handleDeleteDeviceResult(list);
    }

    @Override
    public void onFailure(MiioError miioError) {
        if (this.handler != null) {
            this.handler.onFailure(miioError);
        }
    }

    public void handleDeleteDeviceResult(List<Long> list) {
        if (list.isEmpty()) {
            if (this.handler != null) {
                this.handler.onSuccess(null);
            }
        } else if (this.handler != null) {
            this.handler.onFailure(null);
        }
    }
}
