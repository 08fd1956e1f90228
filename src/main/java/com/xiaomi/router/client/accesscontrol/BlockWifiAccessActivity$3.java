/*
 * Handles the reply to the block request. On success it closes the progress dialog and switches
 * the button to its blocked label and state. On failure it closes the dialog and shows the error,
 * leaving the blocked flag unchanged.
 */
package com.xiaomi.router.client.accesscontrol;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.ui.UiUtil;

class BlockWifiAccessActivity$3 implements AsyncResponseHandler {

    final BlockWifiAccessActivity activity;

    BlockWifiAccessActivity$3(BlockWifiAccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        onResult((Void) result);
    }

    public void onResult(Void result) {
        activity.dismissProgress();
        activity.markBlocked();
    }

    @Override
    public void onFailure(RouterError error) {
        activity.dismissProgress();
        UiUtil.showError(error);
    }
}
