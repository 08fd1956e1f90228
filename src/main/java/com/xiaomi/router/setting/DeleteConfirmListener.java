/*
 * Handles the confirm button of the VPN server delete dialog by asking the owning activity to
 * delete that server.
 */
package com.xiaomi.router.setting;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener{
    final VPNServerLongClickListener listener;

    DeleteConfirmListener(final VPNServerLongClickListener listener8) {
        this.listener = listener8;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The activity and server come from the long-click listener, so the id is the one captured
        // for the pressed row.
        listener.settingActivity.deleteVpnServer(listener.vpnInfo.id);
    }
}
