/*
 * Handles the token reply for a relay router. Success stores the token under the hunt's signature
 * and router id, and failure queues the id with addPendingRenew. Unlike RenewTokenCallback, it
 * starts no further relay hunt, so the chain begun by RelayHuntCallback ends here.
 */
package com.xiaomi.router.common.api.internal;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;

class RelayRenewTokenCallback implements ApiRequest.ResponseCallback<SystemResponseData.RenewTokenResult>{
    final RelayHuntCallback relayHuntCallback;
    final String routerPrivateId;
    RelayRenewTokenCallback(RelayHuntCallback relayHuntCallback, String routerPrivateId) {
        this.relayHuntCallback = relayHuntCallback;
        this.routerPrivateId = routerPrivateId;
    }

    @Override
    public void onSuccess(SystemResponseData.RenewTokenResult result) {
        relayHuntCallback.loginManager.updateAccessToken(relayHuntCallback.signature, routerPrivateId, result.token);
    }

    @Override
    public void onError(RouterError error) {
        relayHuntCallback.loginManager.addPendingRenew(relayHuntCallback.signature, routerPrivateId);
    }
}
