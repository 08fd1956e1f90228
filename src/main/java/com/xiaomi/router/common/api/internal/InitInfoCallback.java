/*
 * Handles the reply to a router init-info request and decides how that router will be reached. On
 * success with a supported country code and a router id already in loginManager.routerInfoMap, it
 * records the gateway as the router's access address and requests a token through
 * RenewTokenCallback. Otherwise, or on error, it starts a relay hunt. The signature is passed
 * unchanged to every LoginManager call, so later steps use the same value as this request.
 */
package com.xiaomi.router.common.api.internal;

import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterInfoBean;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;

/**
 * 处理路由器初始化信息请求的结果：路由器可用时记录其访问信息并申请LocalAccessToken，
 * 否则继续查找中继路由器。
 * */
class InitInfoCallback implements ApiRequest.ResponseCallback<SystemResponseData.RouterInitInfo> {
    final LoginManager loginManager;
    final String gateway;
    final long signature;

    InitInfoCallback(LoginManager loginManager, String gateway, long signature) {
        this.loginManager = loginManager;
        this.gateway = gateway;
        this.signature = signature;
    }

    @Override
    public void onSuccess(final SystemResponseData.RouterInitInfo result) {
        // 获取路由器的did、countryCode信息，以便为其分配LocalAccessToken
        String routerPrivateId = result.routerPrivateId;
        // Both checks must pass. An unknown id or an unsupported country falls through to relay
        // hunting rather than being treated as an error.
        if (RouterConstants.isCountrySupported(result.countryCode)
                && loginManager.routerInfoMap.containsKey(routerPrivateId)) {
            // 记录本地路由器ip
            RouterInfoBean bean = new RouterInfoBean();
            bean.secondary = gateway;
            bean.tertiary = "";
            loginManager.updateAccessInfo(signature, result.routerPrivateId, bean);
            // 向服务端发请求获取本地访问的令牌
            loginManager.requestRenewToken(routerPrivateId, new RenewTokenCallback(this, routerPrivateId));
        } else {
            // 有的路由器不能直接访问，可能有一层代理
            loginManager.huntRelayRouters(signature);
        }
    }

    @Override
    public void onError(RouterError error) {
        // 有的路由器不能直接访问，可能有一层代理
        loginManager.huntRelayRouters(signature);
    }
}
