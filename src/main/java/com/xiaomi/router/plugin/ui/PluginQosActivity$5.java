/*
 * Handles the reply to setBandwidth. After the band is stored it opens QoS, except on R1D, where
 * detection only runs after QoS was already enabled. A failure closes the progress dialog, shows a
 * toast and logs.
 */
package com.xiaomi.router.plugin.ui;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.log.MyLog;

class PluginQosActivity$5 implements AsyncResponseHandler {
    final PluginQosActivity activity;

    PluginQosActivity$5(PluginQosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        onBandSet((Void) o);
    }

    public void onBandSet(Void modeSetResult) {
        activity.dismissProgress();
        if (!activity.isR1D) {
            MyLog.info("open Qos", new Object[0]);
            activity.openQos();
        }
    }

    @Override
    public void onFailure(RouterError error) {
        activity.dismissProgress();
        Toast.makeText(activity.getApplicationContext(), R.string.qos_set_failed, Toast.LENGTH_SHORT).show();
        MyLog.e("qos : failed to setBand for %s",error);
    }
}
