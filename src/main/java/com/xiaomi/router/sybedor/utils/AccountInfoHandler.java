/*
 * Handles the router's reply to the account-info request made by SybedorLoginHelper. A reply is
 * stored on the helper, and onAccountLoaded may then queue the login check. A failure marks the
 * account as not ready.
 */
package com.xiaomi.router.sybedor.utils;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.SybedorAccountInfo;

class AccountInfoHandler implements AsyncResponseHandler {

    final SybedorLoginHelper helper;

    AccountInfoHandler(SybedorLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(Object response) {
        onAccountInfo((RouterApi.SybedorAccountInfo) response);
    }

    public void onAccountInfo(RouterApi.SybedorAccountInfo response) {
        helper.accountInfo = response;
        helper.onAccountLoaded();
        // accountReady turns true only after onAccountLoaded has queued the login check.
        helper.accountReady = true;
    }

    @Override
    public void onFailure(RouterError error) {
        this.helper.accountReady = false;
    }
}
