/*
 * Cancel-button listener for the PPPoE dialog: showPppoeDialog builds that dialog with
 * auto-dismiss off, and this turns it back on. The dialog passed in must be an MLAlertDialog or
 * the cast throws.
 */
package com.xiaomi.router.activity;

import android.content.DialogInterface;

import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class WanPppoeSettingActivity$4 implements DialogInterface.OnClickListener {
    final WanPppoeSettingActivity activity;

    WanPppoeSettingActivity$4(final WanPppoeSettingActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(final android.content.DialogInterface dialog, final int which) {
        ((MLAlertDialog) dialog).setAutoDismiss(true);
    }
}
