/*
 * Handles the cancel button of the VPN server delete dialog by only dismissing the dialog, so
 * nothing is deleted.
 */
package com.xiaomi.router.setting;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final VPNServerLongClickListener listener;

    public CancelDeleteListener(final VPNServerLongClickListener listener8) {
        this.listener = listener8;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
