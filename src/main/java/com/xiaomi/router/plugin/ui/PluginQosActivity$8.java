/*
 * Handles the reply to setQosLimit for one device. The chosen level is written into the device's
 * qos record only on success. On failure the old level stays and the list is redrawn with it. Both
 * paths close the progress dialog.
 */
package com.xiaomi.router.plugin.ui;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.QosDevice;
import com.xiaomi.router.common.log.MyLog;

class PluginQosActivity$8 implements AsyncResponseHandler {
    final PluginQosActivity activity;
    final RouterApi.QosDevice device;
    final int level;

    PluginQosActivity$8(PluginQosActivity activity, RouterApi.QosDevice device, int i) {
        this.activity = activity;
        this.device = device;
        level = i;
    }

    @Override
    public void onSuccess(Object o) {
        onLevelSet((Void) o);
    }

    public void onLevelSet(Void aVoid) {
        // This device object comes from qosInfo.devices through the row tag, so the change lands
        // in qosInfo and the rebuilt adapter shows it.
        device.qos.level = level;
        activity.refreshQosUi();
        activity.dismissProgress();
    }

    @Override
    public void onFailure(RouterError error) {
        MyLog.e("failed to set qos level to %d for %s", level, error);
        Toast.makeText(activity.getApplicationContext(), R.string.qos_set_failed, Toast.LENGTH_SHORT).show();
        activity.refreshQosUi();
        activity.dismissProgress();
    }
}
