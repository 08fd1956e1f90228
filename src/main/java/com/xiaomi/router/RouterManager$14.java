/*
 * Intercepts the router-name pending status. When status is 1, it renames the router locally if
 * the account is a PassportAccount, then reports the old and new names through reportRouterInfo
 * and finishes via RouterManager$14$1. Any other status goes straight to the callback.
 */
package com.xiaomi.router;

import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.AsyncResponseInterceptor;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.RouterNamePendingStatus;

class RouterManager$14 extends AsyncResponseInterceptor {

    final AsyncResponseHandler callback;
    final RouterManager manager;

    RouterManager$14(RouterManager manager, AsyncResponseHandler asyncResponseHandler,
                     AsyncResponseHandler callback) {
        super(asyncResponseHandler);
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccess((RouterApi.RouterNamePendingStatus) obj);
    }

    public void onSuccess(RouterApi.RouterNamePendingStatus result) {
        if (result.status == 1) {
            // The local rename is skipped for other account types, but reportRouterInfo still
            // runs.
            if (this.manager.account instanceof PassportAccount) {
                ((PassportAccount) this.manager.account).renameRouter(result.oldName, result.newName);
            }
            this.manager.reportRouterInfo(result.oldName, result.newName,
                new RouterManager$14$1(this, result));
        } else if (this.callback != null) {
            this.callback.onSuccess(result);
        }
    }

    @Override
    public void onFailure(RouterError error) {
        // Failures go to the wrapped handler given to the base class, not to the callback field.
        super.onFailure(error);
    }
}
