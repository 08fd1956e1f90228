/*
 * Checks a fetched router list. It stores the list's size in the manager's pageState and treats an
 * empty list as an account with no bound router.
 */
package com.xiaomi.router;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.AsyncResponseInterceptor;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.RouterInfo;

import java.util.List;

class RouterManager$18 extends AsyncResponseInterceptor {

    final AsyncResponseHandler callback;
    final RouterManager manager;

    RouterManager$18(RouterManager manager, AsyncResponseHandler asyncResponseHandler,
                     AsyncResponseHandler callback) {
        super(asyncResponseHandler);
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccess((List) obj);
    }

    public void onSuccess(List<RouterApi.RouterInfo> result) {
        this.manager.pageState = result.size();
        if (this.manager.pageState == 0) {
            // An empty list clears the account and sends PASSPORT_HAVE_NOT_BIND_ROUTER to the
            // callback field. The wrapped handler never sees it.
            this.manager.clearAccount();
            if (this.callback != null) {
                this.callback.onFailure(RouterError.PASSPORT_HAVE_NOT_BIND_ROUTER);
            }
            return;
        }
        // With one or more routers, the whole list goes on through the base class.
        super.onSuccess(result);
    }
}
