/*
 * Continues a login that returns a LoginResult. After a usable result it hands the same callback
 * to reloginPassport. Every failure path logs an error and reports PASSPORT_ACCOUNT_LOGIN_FAILED.
 */
package com.xiaomi.router;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RemoteRouterApi;
import com.xiaomi.router.common.log.MyLog;

class RouterManager$3 implements AsyncResponseHandler {

    final AsyncResponseHandler callback;
    final RouterManager manager;

    RouterManager$3(RouterManager manager, AsyncResponseHandler callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccess((RemoteRouterApi.LoginResult) obj);
    }

    /**
     * A non-null result is the success case and continues into reloginPassport; a null result is
     * treated as a failed login.
     */
    public void onSuccess(RemoteRouterApi.LoginResult result) {
        if (result != null) {
            this.manager.reloginPassport(this.callback);
            return;
        }
        MyLog.error("onSuccess : failed to login with pass token", new Object[0]);
        // The callback is called without a null check in both failure paths, so it must not be
        // null.
        this.callback.onFailure(RouterError.PASSPORT_ACCOUNT_LOGIN_FAILED);
    }

    @Override
    public void onFailure(RouterError error) {
        MyLog.error("onFailure : failed to login with pass token", new Object[0]);
        // The incoming error is replaced, so callers only ever see PASSPORT_ACCOUNT_LOGIN_FAILED.
        this.callback.onFailure(RouterError.PASSPORT_ACCOUNT_LOGIN_FAILED);
    }
}
