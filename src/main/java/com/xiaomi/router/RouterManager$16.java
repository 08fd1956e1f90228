/*
 * Wraps an operation whose success also clears the stored router name, and whose failures are all
 * reported as REMOTE_SERVER_FAILED.
 */
package com.xiaomi.router;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.AsyncResponseInterceptor;

class RouterManager$16 extends AsyncResponseInterceptor {

    final RouterManager manager;

    RouterManager$16(RouterManager manager, AsyncResponseHandler asyncResponseHandler) {
        super(asyncResponseHandler);
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccess((Void) obj);
    }

    public void onSuccess(Void result) {
        // The wrapped handler hears of success before clearRouterName(null) runs.
        super.onSuccess(result);
        this.manager.clearRouterName(null);
    }

    @Override
    public void onFailure(RouterError error) {
        super.onFailure(RouterError.REMOTE_SERVER_FAILED);
    }
}
