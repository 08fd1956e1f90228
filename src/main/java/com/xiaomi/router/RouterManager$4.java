/*
 * Checks a fetched admin router list. It stores the count in pageState and succeeds with null if
 * at least one router exists. Otherwise it clears the PassportAccount and reports
 * PASSPORT_HAVE_NOT_BIND_ROUTER.
 */
package com.xiaomi.router;

import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.RouterInfo;

import java.util.List;

class RouterManager$4 implements AsyncResponseHandler {

    final AsyncResponseHandler callback;
    final RouterManager manager;

    RouterManager$4(RouterManager manager, AsyncResponseHandler callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccess((List) obj);
    }

    public void onSuccess(List<RouterApi.RouterInfo> result) {
        this.manager.pageState = result.size();
        // For example, a list of 2 sets pageState to 2 and succeeds, while an empty list sets 0
        // and fails.
        if (result.size() > 0) {
            this.callback.onSuccess(null);
        } else {
            ((PassportAccount) this.manager.account).clear();
            this.callback.onFailure(RouterError.PASSPORT_HAVE_NOT_BIND_ROUTER);
        }
    }

    @Override
    public void onFailure(RouterError error) {
        // Any fetch error becomes PASSPORT_GET_ADMIN_ROUTERS_FAILED. The callback is not
        // null-checked here.
        this.callback.onFailure(RouterError.PASSPORT_GET_ADMIN_ROUTERS_FAILED);
    }
}
