/*
 * Receives the router's unauthenticated init info and picks the next step. When init equals 1 it
 * may start a bind check; otherwise it reports the router info to the listener if routerName is
 * non-empty. The new request is stored on the checker, so cancelRequest then targets the bind
 * check rather than the finished init query.
 */
package com.xiaomi.router.main;

import android.text.TextUtils;

import com.xiaomi.router.account.bind.BindConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;

class InitInfoCallback implements ApiRequest.ResponseCallback<SystemResponseData.RouterInitInfo> {

    final RouterInitChecker checker;
    final RouterInitChecker.RouterInitListener listener;
    final String gateway;

    InitInfoCallback(RouterInitChecker check,
                     RouterInitChecker.RouterInitListener callback,
                     String gw) {
        checker = check;
        listener = callback;
        gateway = gw;
    }

    @Override
    public void onSuccess(final SystemResponseData.RouterInitInfo response) {
        if (response.init == 1) {
            // The bind check runs only when the country code passes BindConstants.isValidIp and
            // the private id is non-empty. Otherwise this reply ends with no listener call.
            if (BindConstants.isValidIp(response.countryCode) && !TextUtils.isEmpty(response.routerPrivateId)) {
                checker.request = RouterApi.isDeviceBound(response.routerPrivateId, response.routerId,
                        new BindCheckCallback(this, response));
            }
        } else if (!TextUtils.isEmpty(response.routerName)) {
            listener.onRouterInfo(gateway, response);
        }

    }

    @Override
    public void onFailure(RouterError error) {
    }
}
