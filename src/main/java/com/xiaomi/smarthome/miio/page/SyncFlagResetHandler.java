/*
 * Callback for the device sync started after a successful addDevice. On success it sets the bound
 * device's syncFlag to 0; on failure it does nothing, so the flag keeps its value.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;

class SyncFlagResetHandler implements MiioAsyncResponseHandler {
    final ClientAllPage$StringMiioAsyncResponseHandler$MiioResponseHandler handler;

    SyncFlagResetHandler(ClientAllPage$StringMiioAsyncResponseHandler$MiioResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object result) {
        handleSyncDone((Void) result);
    }

    public void handleSyncDone(Void result) {
        // handler.handler is this handler's MiioResponseHandler and then its
        // StringMiioAsyncResponseHandler, whose device was just added.
        handler.handler.device.syncFlag = 0;
    }

    @Override
    public void onFailure(MiioError error) {

    }
}
