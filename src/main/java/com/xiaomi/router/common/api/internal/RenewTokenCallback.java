/*
 * Handles the token reply for a router reached directly through the gateway, taking loginManager
 * and signature from the InitInfoCallback that created it.
 */
package com.xiaomi.router.common.api.internal;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;

/**
 * 用于请求LocalAccessToken的接口时的结果处理动作。
 * 当分配成功后，会调用LoginManager::updateAccessToken方法，来更新LoginManager，
 * 使其记录其所控制路由器对应的LocalAccessToken。*/
class RenewTokenCallback implements ApiRequest.ResponseCallback<SystemResponseData.RenewTokenResult> {
    final InitInfoCallback initInfoCallback;
    final String routerPrivateId;
    RenewTokenCallback(InitInfoCallback initInfoCallback, String routerPrivateId) {
        this.initInfoCallback = initInfoCallback;
        this.routerPrivateId = routerPrivateId;
    }
    @Override
    public void onSuccess(SystemResponseData.RenewTokenResult result) {
        MyLog.info("LoginManager getNewLocalAccessTokenViaServer onSuccess - updateLocalAccessToken");
        // The token is stored before the hunt starts. Both branches end in huntRelayRouters, so
        // relays are searched whether or not this router got a token.
        initInfoCallback.loginManager.updateAccessToken(initInfoCallback.signature, routerPrivateId, result.token);
        // 有的路由器不能直接访问，可能有一层代理
        initInfoCallback.loginManager.huntRelayRouters(initInfoCallback.signature);
    }
    @Override
    public void onError(RouterError error) {
        // On failure the router id is queued with addPendingRenew instead of being dropped.
        initInfoCallback.loginManager.addPendingRenew(initInfoCallback.signature, routerPrivateId);
        // 有的路由器不能直接访问，可能有一层代理
        initInfoCallback.loginManager.huntRelayRouters(initInfoCallback.signature);
    }
}
