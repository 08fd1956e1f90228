/*
 * Has the same effect as ResetSyncFlagHandler: a successful reply sets the parent's subDevice
 * syncFlag to 0, and a failed one leaves it untouched, with nothing logged or retried here. The
 * Object result is cast to Void, which only null satisfies.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;

class ResetSyncFlagRetryHandler implements MiioAsyncResponseHandler {
    final ClientAllPage$VoidMiioAsyncResponseHandler$HashMapMiioAsyncResponseHandler handler;

    ResetSyncFlagRetryHandler(ClientAllPage$VoidMiioAsyncResponseHandler$HashMapMiioAsyncResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(Object result) {
        handleResetRetry((Void) result);
    }

    public void handleResetRetry(Void result) {
        this.handler.parent.subDevice.syncFlag = 0;
    }

    @Override
    public void onFailure(MiioError error) {
    }
}
