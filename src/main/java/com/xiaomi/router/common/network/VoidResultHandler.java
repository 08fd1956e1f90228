/*
 * Forwards a void router result to an optional callback. Success arrives as null, failures pass
 * through unchanged, and a null callback drops both.
 */
package com.xiaomi.router.common.network;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

final class VoidResultHandler implements AsyncResponseHandler<Void> {
    final AsyncResponseHandler callback;

    VoidResultHandler(AsyncResponseHandler callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Void obj) {
        handleResult(obj);
    }

    public void handleResult(Void result) {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void onFailure(RouterError error) {
        if (callback != null) {
            callback.onFailure(error);
        }
    }
}
