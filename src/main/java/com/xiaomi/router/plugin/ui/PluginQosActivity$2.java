/*
 * Turns a switch change into the matching router request. Turning QoS on opens it at once on R1D
 * or when both bands are non-zero, and otherwise runs band detection first. Turning it off sends
 * setQosSwitch(0) and passes the reply to PluginQosActivity$2$1.
 */
package com.xiaomi.router.plugin.ui;

import android.widget.CompoundButton;

import com.xiaomi.router.R;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;

class PluginQosActivity$2 implements CompoundButton.OnCheckedChangeListener {
    final PluginQosActivity activity;

    PluginQosActivity$2(PluginQosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Without loaded info nothing is sent, and the switch stays where the user left it.
        if (activity.qosInfo == null) {
            MyLog.e("PluginQosActivity : null QosInfo");
        } else if (isChecked && !activity.qosInfo.isEnabled()) {
            if (activity.isR1D) {
                activity.openQos();
            } else if (activity.qosInfo.downloadBand == 0 || activity.qosInfo.uploadBand == 0) {
                activity.detectBand();
            } else {
                activity.openQos();
            }
        } else if (!isChecked && activity.qosInfo.isEnabled()) {
            activity.showProgress(activity.getString(R.string.qos_set_changing));
            XMRouterApplication.routerApi.setQosSwitch(0, new PluginQosActivity$2$1(this));
        }
    }
}
