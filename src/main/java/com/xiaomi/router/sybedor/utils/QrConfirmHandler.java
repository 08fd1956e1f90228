/*
 * The router's answer to the token confirmation. Any success, whatever the string, dispatches
 * action 101 to initialise the OAuth account. A failure leaves the QR thread running and loggedIn
 * unchanged.
 */
package com.xiaomi.router.sybedor.utils;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

class QrConfirmHandler implements AsyncResponseHandler {

    final SybedorLoginHelper helper;

    QrConfirmHandler(SybedorLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(Object response) {
        onQrConfirmed((String) response);
    }

    public void onQrConfirmed(String response) {
        this.helper.dispatchAction(101, null);
    }

    @Override
    public void onFailure(RouterError error) {
    }
}
