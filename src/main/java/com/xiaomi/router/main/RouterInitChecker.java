/*
 * Starts the router init check. When Wi-Fi is enabled and a gateway IP is known, it queries that
 * gateway for init info without auth, and InitInfoCallback continues the flow. The request field
 * holds the most recent call, either the init query or the bind check that follows it, so
 * cancelRequest cancels whichever was stored last.
 */
package com.xiaomi.router.main;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.util.WifiUtil;

public class RouterInitChecker {
    public interface RouterInitListener {
        void onRouterInfo(String gateway, SystemResponseData.RouterInitInfo response);

        void onBindRequired(String gateway, SystemResponseData.RouterInitInfo response, int country);
    }

    ApiRequest request;

    public void cancelRequest() {
        if (request != null) {
            request.cancel();
        }
    }

    public void checkRouterInit(final Context context, final RouterInitListener listener) {
        if (WifiUtil.isWifiEnabled2(context)) {
            final String gateway = WifiUtil.getGatewayIp(context);
            if (!TextUtils.isEmpty(gateway)) {
                request = RouterApi3.getInitInfoNoAuth(gateway,
                        new InitInfoCallback(this, listener, gateway));
            }
        }
    }
}
