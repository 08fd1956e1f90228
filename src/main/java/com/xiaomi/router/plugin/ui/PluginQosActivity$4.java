/*
 * Receives the result of the measurement that detectBand starts. On success it logs the upload and
 * download bandwidth and passes them, in that order, to setBand so they are stored on the router.
 * On failure it shows a toast and logs. Both paths first close the progress dialog and redraw the
 * screen.
 */
package com.xiaomi.router.plugin.ui;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.network.qos.BandDetector$BandResult;

class PluginQosActivity$4 implements AsyncResponseHandler {
    final PluginQosActivity activity;

    PluginQosActivity$4(PluginQosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        onBandDetected((BandDetector$BandResult) o);
    }

    public void onBandDetected(BandDetector$BandResult result) {
        // setBand opens a new progress dialog right after this one closes.
        activity.dismissProgress();
        activity.refreshQosUi();
        MyLog.info("PluginQosActivity netspeed upload %f, download %f",
                Float.valueOf(result.upload.bandwidth),
                Float.valueOf(result.download.bandwidth));
        PluginQosActivity.accessSetBand(activity, result.upload.bandwidth, result.download.bandwidth);
    }

    @Override
    public void onFailure(RouterError error) {
        activity.dismissProgress();
        activity.refreshQosUi();
        Toast.makeText(activity.getApplicationContext(), R.string.qos_set_failed, Toast.LENGTH_SHORT).show();
        MyLog.e("PluginQosActivity qos : failed to detect band for %s",error);
    }
}
