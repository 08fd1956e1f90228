/*
 * When the preceding step succeeds, continues with reloginPassport using the caller's callback, so
 * that callback receives the relogin outcome. Failures reach the callback unchanged if it is
 * non-null.
 */
package com.xiaomi.router;

import com.xiaomi.router.api.AsyncResponseHandler;

class RouterManager$7 implements AsyncResponseHandler {

    final AsyncResponseHandler callback;
    final RouterManager manager;

    RouterManager$7(RouterManager manager, AsyncResponseHandler callback) {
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
        if (this.callback != null) {
            this.callback.onFailure(error);
        }
    }
}
