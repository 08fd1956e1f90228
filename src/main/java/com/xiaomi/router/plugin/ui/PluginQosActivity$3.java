/*
 * Handles the reply to setQosSwitch(1) from openQos. On success it marks the cached info enabled,
 * reloads it with progress shown and shows a toast. A null qosInfo or a router error both go to
 * onOpenQosFailed, which turns the switch back off.
 */
package com.xiaomi.router.plugin.ui;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.log.MyLog;

class PluginQosActivity$3 implements AsyncResponseHandler {
    final PluginQosActivity activity;

    PluginQosActivity$3(PluginQosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        onSwitchOpened((Void) o);
    }

    public void onSwitchOpened(Void modeSetResult) {
        if (activity.qosInfo != null) {
            activity.qosInfo.setEnabled(true);
            // Passing true forces a fresh load, so PluginQosActivity$6 can start band detection on
            // R1D when both bands read zero.
            activity.loadDeviceInfo(true);
            Toast.makeText(activity.getApplicationContext(), R.string.qos_enable_open, Toast.LENGTH_SHORT).show();
            return;
        }
        MyLog.e("PluginQosActivity : mQosInfo is null.");
        PluginQosActivity.accessOnOpenQosFailed(activity, null);
    }

    @Override
    public void onFailure(RouterError error) {
        PluginQosActivity.accessOnOpenQosFailed(activity, error);
    }
}
