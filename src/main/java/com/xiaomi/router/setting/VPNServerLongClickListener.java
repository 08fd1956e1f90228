/*
 * Long-pressing a VPN server row opens a delete confirmation dialog unless that row is the current
 * server. The dialog's two button listeners hold this object and read its activity and server
 * info, so confirming deletes that server by id.
 */
package com.xiaomi.router.setting;

import android.view.View;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class VPNServerLongClickListener implements View.OnLongClickListener {

    final VPNSettingActivity settingActivity;
    final boolean isCurrent;
    final SystemResponseData.VPNInfo vpnInfo;

    VPNServerLongClickListener(final VPNSettingActivity settingActivity8, final boolean isCurrent, final SystemResponseData.VPNInfo vpnInfo8) {
        this.settingActivity = settingActivity8;
        this.isCurrent = isCurrent;
        this.vpnInfo = vpnInfo8;
    }

    @Override
    public boolean onLongClick(View view) {
        // The current server cannot be deleted this way; returning false leaves the long press
        // unconsumed.
        if (!isCurrent) {
            // Cancel sits on the positive button and confirm on the neutral one.
            new MLAlertDialog.MLAlertBuilder(settingActivity)
                    .setTitle(R.string.vpn_server_config_delete)
                    .setPositiveButton(R.string.common_cancel, new CancelDeleteListener(this))
                    .setNeutralButton(R.string.common_ok_button, new DeleteConfirmListener(this)).create().show();
            // True marks the long press as handled.
            return true;
        }
        return false;
    }
}
