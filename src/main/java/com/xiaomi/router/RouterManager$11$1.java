/*
 * Completes the bind-info step begun by RouterManager$11, writing the outcome onto the saved init
 * info before reporting to that step's callback.
 */
package com.xiaomi.router;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.RouterInitInfo;

class RouterManager$11$1 implements AsyncResponseHandler {

    final RouterApi.RouterInitInfo info;
    final RouterManager$11 parent;

    RouterManager$11$1(RouterManager$11 parent, RouterApi.RouterInitInfo info) {
        this.parent = parent;
        this.info = info;
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccess((Boolean) obj);
    }

    public void onSuccess(Boolean bool) {
        // True sets connectType to 1, false sets it to 0.
        this.info.connectType = bool.booleanValue() ? 1 : 0;
        if (this.parent.callback != null) {
            this.parent.callback.onSuccess(this.info);
        }
    }

    @Override
    public void onFailure(RouterError error) {
        if (this.parent.callback != null) {
            // The incoming error is dropped and replaced with GET_ROUTER_BIND_INFO_FAILED.
            this.parent.callback.onFailure(RouterError.GET_ROUTER_BIND_INFO_FAILED);
        }
    }
}
