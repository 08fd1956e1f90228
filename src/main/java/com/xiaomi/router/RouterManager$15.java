/*
 * Chains a router-info success into a refresh of the router list via getRouterInfoList, and holds
 * the info for RouterManager$15$1 to return once the refresh ends.
 */
package com.xiaomi.router;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.AsyncResponseInterceptor;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.RouterInfo;

class RouterManager$15 extends AsyncResponseInterceptor {

    final RouterManager manager;
    final AsyncResponseHandler callback;

    RouterManager$15(RouterManager manager, AsyncResponseHandler asyncResponseHandler,
                     AsyncResponseHandler callback) {
        super(asyncResponseHandler);
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccess((RouterApi.RouterInfo) obj);
    }

    public void onSuccess(RouterApi.RouterInfo result) {
        // The caller's callback is reached only from RouterManager$15$1. Failures use the base
        // class handling.
        this.manager.getRouterInfoList(new RouterManager$15$1(this, result));
    }
}
