/*
 * On success of a Miio request, sets syncFlag to 0 on the sub-device held by the HashMap response
 * handler's parent; a failure is ignored and the flag keeps its value. Through the raw interface
 * the result arrives as Object and is cast to Void, which only null satisfies.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;

class ResetSyncFlagHandler implements MiioAsyncResponseHandler {
    final ClientAllPage$VoidMiioAsyncResponseHandler$HashMapMiioAsyncResponseHandler handler;

    ResetSyncFlagHandler(ClientAllPage$VoidMiioAsyncResponseHandler$HashMapMiioAsyncResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object result) {
        handleReset((Void) result);
    }

    public void handleReset(Void result) {
        this.handler.parent.subDevice.syncFlag = 0;
    }

    @Override
    public void onFailure(MiioError error) {

    }
}
