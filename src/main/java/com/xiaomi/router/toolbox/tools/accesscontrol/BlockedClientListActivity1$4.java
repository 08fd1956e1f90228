/*
 * Listener for the block-count request. It keeps the filter info the request was made for, so that
 * info and counts reach showClientList together. Success passes the counts. Failure is only logged
 * and passes null, so the list still appears and getBlockCount gives 0 for every MAC.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.CountAndFrequencyInfo;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.log.MyLog;

class BlockedClientListActivity1$4 implements ApiRequest.Listener<CountAndFrequencyInfo> {
    final WifiMacFilterInfo info;
    final BlockedClientListActivity1 activity;

    BlockedClientListActivity1$4(BlockedClientListActivity1 blockedClientListActivity1, WifiMacFilterInfo wifiMacFilterInfo) {
        activity = blockedClientListActivity1;
        info = wifiMacFilterInfo;
    }

    public void onSuccess(CountAndFrequencyInfo countAndFrequencyInfo) {
        BlockedClientListActivity1.access$1000(activity, info, countAndFrequencyInfo);
    }

    public void onError(RouterError routerError) {
        MyLog.d("failed to get block count for {}", routerError);
        BlockedClientListActivity1.access$1000(activity, info, null);
    }
}
