/*
 * Handles the reply to an unblock request for one MAC. On success it reloads the list, and that
 * reload's handler closes the progress dialog. It also records the MAC for the parent screen. On
 * failure it closes the dialog and shows the error.
 */
package com.xiaomi.router.client.accesscontrol;

import android.content.Intent;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.ui.UiUtil;

class BlockedClientListActivity$6 implements AsyncResponseHandler {

    final BlockedClientListActivity activity;

    final String mac;

    BlockedClientListActivity$6(BlockedClientListActivity activity, String mac) {
        this.activity = activity;
        this.mac = mac;
    }

    @Override
    public void onSuccess(Object result) {
        onResult((Void) result);
    }

    public void onResult(Void result) {
        MyLog.debug("reload blocked devices after unblock %s", new Object[]{this.mac});
        activity.loadBlockedList();
        activity.unblockedMacs.add(this.mac);

        // tell the Parent Activity current state
        final Intent data = new Intent();
        // The whole accumulated list is sent each time, so after several unblocks the result
        // carries every MAC unblocked during this visit.
        data.putExtra("UnblockWifiDevices", activity.unblockedMacs);
        activity.setResult(1008, data);
    }

    @Override
    public void onFailure(RouterError error) {
        activity.dismissProgress();
        UiUtil.showError(error);
    }
}
