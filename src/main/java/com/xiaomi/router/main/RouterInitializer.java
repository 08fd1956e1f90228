/*
 * Asks the router at the Wi-Fi gateway for its init info and reports back through InitCallback.
 * When init is 1 and countryCode and routerPrivateId pass their checks, a second request asks
 * whether the router is bound, and onRouterUnbound fires only for an unbound router. Any other
 * init value with a non-empty routerName fires onRouterInitialized. pendingRequest holds whichever
 * request is in flight, so cancel() stops either step.
 */
package com.xiaomi.router.main;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.router.account.bind.BindConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.CoreApi;
import com.xiaomi.router.common.api.util.api.SystemApi;
import com.xiaomi.router.common.util.WifiUtil;

public class RouterInitializer {

    public interface InitCallback {
        void onRouterInitialized(String routerDefaultIP, SystemResponseData.RouterInitInfo routerInitInfo);

        void onRouterUnbound(String routerDefaultIP, SystemResponseData.RouterInitInfo routerInitInfo, int code);
    }

    /**
     * Replaced by the bound check once the init request succeeds; cancel() acts on the latest
     * value.
     */
    private ApiRequest pendingRequest;

    /**
     * Returns without any callback when Wi-Fi is not connected or the gateway IP is empty; request
     * failures also end with no callback.
     */
    public void checkRouterInit(Context context, final InitCallback callback) {
        boolean isWifiConnected = WifiUtil.isWifiConnected(context);
        if (!isWifiConnected) {
            return;
        }

        final String gateway = WifiUtil.getGatewayIp(context);
        if (TextUtils.isEmpty(gateway)) {
            return;
        }

        pendingRequest = SystemApi.fetchInitInfoLocal(gateway, new ApiRequest.Listener<SystemResponseData.RouterInitInfo>() {
            @Override
            public void onSuccess(final SystemResponseData.RouterInitInfo response) {
                if (response.init == 1) {
                    if (BindConstants.isValidIp(response.countryCode) && !TextUtils.isEmpty(response.routerPrivateId)) {
                        pendingRequest = CoreApi.checkRouterBound(response.routerPrivateId, response.routerId, new ApiRequest.Listener<CoreResponseData.RouterBoundInfo>() {
                            @Override
                            public void onSuccess(CoreResponseData.RouterBoundInfo data) {
                                if (!data.bound && callback != null) {
                                    // The code argument is always 0 from this path.
                                    callback.onRouterUnbound(gateway, response, 0);
                                }
                            }

                            @Override
                            public void onFailure(RouterError error) {

                            }
                        });
                    }
                } else {
                    if (!TextUtils.isEmpty(response.routerName)) {
                        callback.onRouterInitialized(gateway, response);
                    }
                }
            }

            @Override
            public void onFailure(RouterError error) {

            }
        });

    }

    public void cancel() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }
}
