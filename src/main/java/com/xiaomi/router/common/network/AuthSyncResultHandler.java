/*
 * Reports the outcome of the auth write that AuthSyncHandler started to that handler's callback,
 * reached through parent. Success is passed on as null, so a counting callback keeps whatever
 * result it already holds.
 */
package com.xiaomi.router.common.network;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

class AuthSyncResultHandler implements AsyncResponseHandler<Void> {
    final AuthSyncHandler parent;

    AuthSyncResultHandler(AuthSyncHandler handler) {
        this.parent = handler;
    }

    @Override
    public void onSuccess(Void obj) {
        handleResult(obj);
    }

    public void handleResult(Void result) {
        this.parent.callback.onSuccess(null);
    }

    @Override
    public void onFailure(RouterError error) {
        this.parent.callback.onFailure(error);
    }
}
