/*
 * Finishes the pending-rename flow of RouterManager$14. Once reportRouterInfo succeeds, the outer
 * callback receives the saved pending status rather than the Void result of the report.
 */
package com.xiaomi.router;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.RouterNamePendingStatus;

class RouterManager$14$1 implements AsyncResponseHandler {

    final RouterApi.RouterNamePendingStatus status;
    final RouterManager$14 parent;

    RouterManager$14$1(RouterManager$14 parent,
                       RouterApi.RouterNamePendingStatus status) {
        this.parent = parent;
        this.status = status;
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccess((Void) obj);
    }

    public void onSuccess(Void result) {
        if (this.parent.callback != null) {
            this.parent.callback.onSuccess(this.status);
        }
    }

    @Override
    public void onFailure(RouterError error) {
        // Report failures go to the outer callback unchanged. Nothing is sent if that callback is
        // null.
        if (this.parent.callback != null) {
            this.parent.callback.onFailure(error);
        }
    }
}
