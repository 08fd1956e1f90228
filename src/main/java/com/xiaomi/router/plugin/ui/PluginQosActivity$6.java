/*
 * Handles the result of DeviceManager.loadQosInfo started by loadDeviceInfo. On success it
 * replaces the activity's qosInfo, redraws and closes the dialog. On failure it shows a toast and
 * clears qosInfo, so the screen shows QoS off, then closes the dialog.
 */
package com.xiaomi.router.plugin.ui;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.QosInfo;
import com.xiaomi.router.common.log.MyLog;

class PluginQosActivity$6 implements AsyncResponseHandler {
    final PluginQosActivity activity;
    /**
     * The needShowProgress value loadDeviceInfo was given; only such a requested load can start
     * band detection.
     */
    final boolean loadRequested;

    PluginQosActivity$6(PluginQosActivity activity, boolean loadRequested) {
        this.activity = activity;
        this.loadRequested = loadRequested;
    }

    @Override
    public void onSuccess(Object o) {
        onInfoLoaded((RouterApi.QosInfo) o);
    }

    public void onInfoLoaded(RouterApi.QosInfo info) {
        activity.qosInfo = info;
        activity.refreshQosUi();
        activity.dismissProgress();
        // The test uses the sum of the bands, so 0 and 0 start detectBand, while a download of 0
        // with an upload of 5 does not.
        if (activity.isR1D && loadRequested && activity.qosInfo.isEnabled()
                && activity.qosInfo.downloadBand + activity.qosInfo.uploadBand == 0) {
            activity.detectBand();
        }
    }

    @Override
    public void onFailure(RouterError error) {
        MyLog.e("qos : failed to loadingDeviceInfo for %s", error);
        Toast.makeText(activity.getApplicationContext(), R.string.get_qos_info_failed, Toast.LENGTH_SHORT).show();
        activity.qosInfo = null;
        activity.refreshQosUi();
        activity.dismissProgress();
    }
}
