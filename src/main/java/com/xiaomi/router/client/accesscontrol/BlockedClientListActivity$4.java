/*
 * Negative button of the unblock confirmation: it only dismisses the dialog held in the activity's
 * confirmDialog field, so the device stays blocked.
 */
package com.xiaomi.router.client.accesscontrol;

import android.content.DialogInterface;

import com.xiaomi.router.ui.UiUtil;

class BlockedClientListActivity$4 implements DialogInterface.OnClickListener {
    final BlockedClientListActivity activity;

    BlockedClientListActivity$4(BlockedClientListActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        UiUtil.dismissQuietly(activity.confirmDialog);
    }
}
