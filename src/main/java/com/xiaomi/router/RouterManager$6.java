/*
 * Handles a LoginResult. A non-null one goes straight to the callback, while null triggers
 * reloginPassport and leaves RouterManager$6$1 to finish the call.
 */
package com.xiaomi.router;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RemoteRouterApi;

class RouterManager$6 implements AsyncResponseHandler {

    final AsyncResponseHandler callback;
    final RouterManager manager;

    RouterManager$6(RouterManager manager, AsyncResponseHandler callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccess((RemoteRouterApi.LoginResult) obj);
    }

    public void onSuccess(RemoteRouterApi.LoginResult result) {
        if (result == null) {
            // After this retry the callback gets null instead of a LoginResult, so callers must
            // accept both.
            this.manager.reloginPassport(new RouterManager$6$1(this));
        } else if (this.callback != null) {
            this.callback.onSuccess(result);
        }
    }

    @Override
    public void onFailure(RouterError error) {
        // Failures are forwarded unchanged.
        if (this.callback != null) {
            this.callback.onFailure(error);
        }
    }
}
