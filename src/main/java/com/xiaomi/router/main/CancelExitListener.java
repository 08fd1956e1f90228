/*
 * Handles the cancel button of the message dialog by exiting the app.
 */
package com.xiaomi.router.main;

import android.content.DialogInterface;

import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class CancelExitListener implements DialogInterface.OnClickListener {
    final DialogMessageCallback callback;

    CancelExitListener(final DialogMessageCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((MLAlertDialog) dialog).setAutoDismiss(true);
        // Declining the message leaves no path to keep using the app.
        callback.activity.exitApp();
    }
}
