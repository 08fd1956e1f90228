/*
 * Applies fetched router init info to cached state when the PassportAccount already has a router
 * with that mac. The extras are stored in routerFeatureFlags keyed by ip, and the current router's
 * countryCode and language are updated if its private id equals that ip.
 */
package com.xiaomi.router;

import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.RouterInfo;
import com.xiaomi.router.api.RouterApi.RouterInitInfo;

class RouterManager$9 implements AsyncResponseHandler {

    final AsyncResponseHandler callback;
    final RouterManager manager;

    RouterManager$9(RouterManager manager, AsyncResponseHandler callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        onSuccess((RouterApi.RouterInitInfo) obj);
    }

    public void onSuccess(RouterApi.RouterInitInfo result) {
        if (((PassportAccount) this.manager.account).hasRouter(result.mac, false)) {
            this.manager.routerFeatureFlags.put(result.ip, result.extras);
            RouterApi.RouterInfo router = this.manager.getRouterInfo();
            // Here the result's ip is matched against routerPrivateId. A null current router skips
            // the update.
            if (router != null && router.routerPrivateId.equals(result.ip)) {
                router.countryCode = result.countryCode;
                router.language = result.language;
            }
        }
        // The result reaches the callback, if one was given, whether or not the mac matched.
        if (this.callback != null) {
            this.callback.onSuccess(result);
        }
    }

    @Override
    public void onFailure(RouterError error) {
        if (this.callback != null) {
            this.callback.onFailure(error);
        }
    }
}
