/*
 * Continues a login made through the remote router API. On success it moves on to reloginPassport
 * with the same callback. On failure it logs an error and reports PASSPORT_ACCOUNT_LOGIN_FAILED.
 */
package com.xiaomi.router;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.log.MyLog;

class RouterManager$2 implements AsyncResponseHandler {

    final AsyncResponseHandler callback;
    final RouterManager manager;

    RouterManager$2(RouterManager manager, AsyncResponseHandler callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccess((Void) obj);
    }

    public void onSuccess(Void result) {
        this.manager.reloginPassport(this.callback);
    }

    @Override
    public void onFailure(RouterError error) {
        MyLog.error("failed to login with remote router api, system password", new Object[0]);
        // The original error is replaced. The callback is called without a null check, so it must
        // be supplied.
        this.callback.onFailure(RouterError.PASSPORT_ACCOUNT_LOGIN_FAILED);
    }
}
