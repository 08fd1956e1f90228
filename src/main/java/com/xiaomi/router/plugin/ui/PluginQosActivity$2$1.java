/*
 * Handles the router's reply to turning QoS off. On success it marks the cached info disabled and
 * redraws the screen. On failure it logs, shows a toast and puts the switch back on. Both paths
 * close the progress dialog.
 */
package com.xiaomi.router.plugin.ui;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.log.MyLog;

class PluginQosActivity$2$1 implements AsyncResponseHandler {
    final PluginQosActivity$2 listener;

    PluginQosActivity$2$1(PluginQosActivity$2 listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object o) {
        onSwitchClosed((Void) o);
    }

    public void onSwitchClosed(Void modeSetResult) {
        listener.activity.qosInfo.setEnabled(false);
        listener.activity.refreshQosUi();
        listener.activity.dismissProgress();
    }

    @Override
    public void onFailure(RouterError error) {
        MyLog.warn("PluginQosActivity qosSwitch fail %s", error);
        Toast.makeText(listener.activity.getApplicationContext(), R.string.qos_set_failed, Toast.LENGTH_SHORT).show();
        // The router kept QoS enabled and qosInfo still says so, so the switch listener's enable
        // branch is not taken by this call.
        listener.activity.qosSwitch.setChecked(true);
        listener.activity.dismissProgress();
    }
}
