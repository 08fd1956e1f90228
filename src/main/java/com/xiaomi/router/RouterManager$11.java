/*
 * Intercepts router init info and decides whether a second call, updateLocalRouter, must run
 * before the caller's callback is told. Results either go straight to the callback or pass through
 * RouterManager$11$1, which fills in connectType first. Failures are forwarded unchanged.
 */
package com.xiaomi.router;

import android.text.TextUtils;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.AsyncResponseInterceptor;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.RouterInitInfo;

class RouterManager$11 extends AsyncResponseInterceptor {

    final RouterManager manager;
    final boolean skipBindInfo;
    final AsyncResponseHandler callback;

    RouterManager$11(RouterManager manager, AsyncResponseHandler asyncResponseHandler,
                     boolean skipBindInfo, AsyncResponseHandler callback) {
        super(asyncResponseHandler);
        this.manager = manager;
        this.skipBindInfo = skipBindInfo;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccess((RouterApi.RouterInitInfo) obj);
    }

    public void onSuccess(RouterApi.RouterInitInfo result) {
        // When skipping, the result goes to the callback unchanged.
        if (this.skipBindInfo) {
            if (this.callback != null) {
                this.callback.onSuccess(result);
            }
        } else if (result.deviceType == 0 || (TextUtils.isEmpty(result.ip) && result.connectType == 0)) {
            if (this.callback != null) {
                this.callback.onSuccess(result);
            }
        } else {
            // Uses the result's ip and mac. The callback is reached only after this call
            // completes.
            this.manager.remoteApi.updateLocalRouter(result.ip, result.mac, new RouterManager$11$1(this, result));
        }
    }

    @Override
    public void onFailure(RouterError error) {
        if (this.callback != null) {
            this.callback.onFailure(error);
        }
    }
}
