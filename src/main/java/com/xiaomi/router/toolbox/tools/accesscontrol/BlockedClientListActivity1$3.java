/*
 * Listener for the MAC-filter fetch made by loadBlockedList, used both on the first load and on
 * every reload.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.file.mediafilepicker.UiUtil;

class BlockedClientListActivity1$3 implements ApiRequest.Listener<WifiMacFilterInfo> {
    final BlockedClientListActivity1 activity;

    BlockedClientListActivity1$3(BlockedClientListActivity1 blockedClientListActivity1) {
        activity = blockedClientListActivity1;
    }

    public void onSuccess(WifiMacFilterInfo wifiMacFilterInfo) {
        MyLog.info("filtered size is {}", Integer.valueOf(wifiMacFilterInfo.getFilteredSize()));
        // onFilterInfoLoaded decides whether block counts are fetched first; the progress dialog
        // stays up until showClientList hides it.
        BlockedClientListActivity1.access$900(activity, wifiMacFilterInfo);
    }

    public void onError(RouterError routerError) {
        MyLog.debug("{} failed to get wifi mac filter info for {}", this, routerError);
        // A failure on any load, reloads included, closes the activity after hiding the progress
        // dialog.
        activity.hideProgress();
        activity.finish();
        UiUtil.showError(routerError);
    }
}
