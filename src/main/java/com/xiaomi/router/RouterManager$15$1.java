/*
 * Final step of RouterManager$15. After the router list is fetched again, it resets the
 * PassportAccount private-id cache and reports the router info captured earlier, not the new list.
 */
package com.xiaomi.router;

import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.RouterInfo;

import java.util.List;

class RouterManager$15$1 implements AsyncResponseHandler {

    final RouterApi.RouterInfo routerInfo;
    final RouterManager$15 parent;

    RouterManager$15$1(RouterManager$15 parent, RouterApi.RouterInfo routerInfo) {
        this.parent = parent;
        this.routerInfo = routerInfo;
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccess((List) obj);
    }

    public void onSuccess(List<RouterApi.RouterInfo> result) {
        // The cache is reset only for a PassportAccount. The callback is informed either way.
        if (this.parent.manager.account instanceof PassportAccount) {
            ((PassportAccount) this.parent.manager.account).resetPrivateIdCache();
        }
        if (this.parent.callback != null) {
            this.parent.callback.onSuccess(this.routerInfo);
        }
    }

    @Override
    public void onFailure(RouterError error) {
        // A failed list refresh is reported to the outer callback, even though the first step
        // succeeded.
        if (this.parent.callback != null) {
            this.parent.callback.onFailure(error);
        }
    }
}
