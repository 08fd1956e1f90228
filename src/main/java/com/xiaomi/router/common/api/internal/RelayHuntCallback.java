/*
 * Receives the relay routers found by RelayRouterDiscovery. For each one the login manager already
 * knows, it records the relay's address and requests a token through RelayRenewTokenCallback. The
 * acceptance test matches InitInfoCallback's, but it is keyed by each relay's own ip and routerId.
 * Every call carries the signature given at construction.
 */
package com.xiaomi.router.common.api.internal;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterInfoBean;
import com.xiaomi.router.common.api.internal.model.RelayRouterInfo;
import com.xiaomi.router.common.api.internal.relay.RelayRouterDiscovery;

import java.util.List;

/**
 * 该类用于从路由器中继发现器中发现路由器时，作相应的路由器访问信息初始化更新操作。
 * */
class RelayHuntCallback implements RelayRouterDiscovery.RouterListCallback {
    final LoginManager loginManager;
    final long signature;

    RelayHuntCallback(LoginManager loginManager, long signature) {
        this.loginManager = loginManager;
        this.signature = signature;
    }

    @Override
    public void onRouterList(boolean admin, List<RelayRouterInfo> list) {
        MyLog.info("LoginManager >>> huntRelayRouters onHunt");
        // A null list only logs an error, and the admin flag is never read.
        if (list != null) {
            for (RelayRouterInfo info : list) {
                String ip = info.ip;
                String did = info.routerId;
                // Entries that fail the check are skipped without logging, so an empty or fully
                // rejected list changes nothing.
                if (RouterConstants.isCountrySupported(info.countryCode)
                        && loginManager.routerInfoMap.containsKey(did)) {
                    // 记录中继路由器ip
                    RouterInfoBean bean = new RouterInfoBean();
                    bean.secondary = ip;
                    bean.tertiary = "";
                    loginManager.updateAccessInfo(signature, did, bean);
                    // 同样是分配LocalAccessToken
                    loginManager.requestRenewToken(did, new RelayRenewTokenCallback(this, did));
                }
            }
        } else {
            MyLog.error("hunt relay routers success list null ");
        }
    }

}
