/*
 * Positive button of the unblock confirmation. It holds the device captured when the dialog was
 * built, so the MAC sent is the one named in the message even if the list reloads meanwhile. It
 * dismisses the dialog, then starts the unblock.
 */
package com.xiaomi.router.client.accesscontrol;

import android.content.DialogInterface;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.ui.UiUtil;

class BlockedClientListActivity$5 implements DialogInterface.OnClickListener {

    final BlockedClientListActivity activity;

    final RouterApi.ClientDevice device;

    BlockedClientListActivity$5(BlockedClientListActivity activity, RouterApi.ClientDevice device) {
        this.activity = activity;
        this.device = device;
    }

    public void onClick(DialogInterface dialog, int which) {
        UiUtil.dismissQuietly(activity.confirmDialog);
        activity.unblockDevice(this.device.mac);
    }
}
