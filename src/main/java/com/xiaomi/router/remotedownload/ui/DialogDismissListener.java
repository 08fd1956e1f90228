/*
 * Cancel button of the manual-input dialog. It only turns on auto-dismiss for the clicked dialog,
 * and the cast requires that dialog to be an MLAlertDialog.
 */
package com.xiaomi.router.remotedownload.ui;

import android.content.DialogInterface;

import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final AddDownloadMenuListener owner;

    DialogDismissListener(AddDownloadMenuListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((MLAlertDialog) dialog).setAutoDismiss(true);
    }
}
