/*
 * Handles the reply to setQosMode(1), the first step of changing one device's level. On success it
 * records the mode in qosInfo and continues with setQosLevel, using the level and device it was
 * built with. A null qosInfo or an error ends in showSetQosFailed, which shows a toast and closes
 * the progress dialog.
 */
package com.xiaomi.router.plugin.ui;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.QosDevice;
import com.xiaomi.router.common.log.MyLog;

class PluginQosActivity$7 implements AsyncResponseHandler {
    final PluginQosActivity activity;
    final int level;
    final RouterApi.QosDevice device;

    PluginQosActivity$7(PluginQosActivity activity, int i, RouterApi.QosDevice device) {
        this.activity = activity;
        level = i;
        this.device = device;
    }

    @Override
    public void onSuccess(Object o) {
        onModeSwitched((Void) o);
    }

    public void onModeSwitched(Void clientQosModeSetResult) {
        if (activity.qosInfo != null) {
            activity.qosInfo.setMode(true);
            activity.setQosLevel(level, device);
            return;
        }
        MyLog.e("PluginQosActivity.switchQosModeToManual : mQosInfo is null.");
        activity.showSetQosFailed();
    }

    @Override
    public void onFailure(RouterError error) {
        MyLog.e("PluginQosActivity failed to switch qos mode for %s",error);
        activity.showSetQosFailed();
    }
}
