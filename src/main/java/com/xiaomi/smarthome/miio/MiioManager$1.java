package com.xiaomi.smarthome.miio;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RemoteRouterApi;

/**
 * Login callback: success starts a sync down with no result handler, then forwards the result. A
 * failure is forwarded to the handler.
 */
class MiioManager$1 implements AsyncResponseHandler {
    final MiioManager manager;
    final AsyncResponseHandler handler;

    MiioManager$1(MiioManager miioManager, AsyncResponseHandler asyncResponseHandler) {
        this.manager = miioManager;
        this.handler = asyncResponseHandler;
    }

    @Override
    public void onSuccess(Object obj) {
        handleLogin((RemoteRouterApi.LoginResult) obj);
    }

    @Override
    public void onFailure(RouterError routerError) {
        if (this.handler != null) {
            this.handler.onFailure(routerError);
        }
    }

    public void handleLogin(RemoteRouterApi.LoginResult remoteRouterApi$LoginResult) {
        this.manager.syncDown(null);
        if (this.handler != null) {
            this.handler.onSuccess(remoteRouterApi$LoginResult);
        }
    }
}
