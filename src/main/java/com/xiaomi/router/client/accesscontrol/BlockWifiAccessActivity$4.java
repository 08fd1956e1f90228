/*
 * Handles the reply to the MAC filter query made when the screen opens or reloads. It stores the
 * result on the activity. It then either reports that filtering is off or not in block mode, or
 * sets the button from whether this MAC is already blocked and shows the attempt count found in
 * the device list. The progress dialog is closed on every path, success or failure.
 */
package com.xiaomi.router.client.accesscontrol;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.WifiMacFilterInfo;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.network.DeviceWifiAccessController;
import com.xiaomi.router.ui.UiUtil;

class BlockWifiAccessActivity$4 implements AsyncResponseHandler {

    final BlockWifiAccessActivity activity;

    BlockWifiAccessActivity$4(BlockWifiAccessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        onResult((RouterApi.WifiMacFilterInfo) result);
    }

    public void onResult(RouterApi.WifiMacFilterInfo filterInfo) {
        // Kept so a later tap on the block button can tell the same status instead of blocking.
        activity.filterInfo = filterInfo;
        if (activity.isNotBlockMode(filterInfo)) {
            MyLog.e("Do nothing, router is working under white list mode.");
            activity.showStatusToast(filterInfo);
        } else {
            if (DeviceWifiAccessController.isMacBlocked(activity.blockedMac)) {
                activity.markBlocked();
            } else {
                this.activity.blocked = false;
                this.activity.mBlockThisDevice.setText(R.string.device_in_black_list);
            }

            // A result of -1 means no matching entry, and the attempt text then keeps whatever it
            // showed before.
            int triedTimes = activity.findTriedTimes(filterInfo);

            if (triedTimes != -1) {
                this.activity.mTriedTimes.setText(this.activity.getString(R.string.block_times, Integer.valueOf(triedTimes)));
            }
        }
        this.activity.dismissProgress();
    }

    @Override
    public void onFailure(RouterError error) {
        activity.dismissProgress();
        UiUtil.showError(error);
        // Stored so that showStatusToast, when called without filter info, can repeat this error.
        activity.error = error;
    }

}
