/*
 * On success, removes the last managed router from the PassportAccount, then passes the success on
 * through the interceptor base.
 */
package com.xiaomi.router;

import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.AsyncResponseInterceptor;

class RouterManager$17 extends AsyncResponseInterceptor {

    final RouterManager manager;

    RouterManager$17(RouterManager manager, AsyncResponseHandler asyncResponseHandler) {
        super(asyncResponseHandler);
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccess((Void) obj);
    }

    public void onSuccess(Void result) {
        ((PassportAccount) this.manager.account).removeLastManagedRouter();
        // The cast requires the account to be a PassportAccount. The removal happens before the
        // wrapped handler is told.
        super.onSuccess(result);
    }
}
