/*
 * Positive-button handler of the level dialog. It maps the checked radio button to a level. If
 * that level differs from the device's current one, it shows progress and starts the change
 * through switchQosModeToManual.
 */
package com.xiaomi.router.plugin.ui;

import android.content.DialogInterface;
import android.widget.RadioGroup;

import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.QosDevice;

class PluginQosActivity$MyOnClickListener$1 implements DialogInterface.OnClickListener {
    final PluginQosActivity$MyOnClickListener listener;
    final RouterApi.QosDevice device;
    final RadioGroup radioGroup;

    PluginQosActivity$MyOnClickListener$1(PluginQosActivity$MyOnClickListener listener, RadioGroup group, RouterApi.QosDevice device) {
        this.listener = listener;
        radioGroup = group;
        this.device = device;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The level stays 0 when no button is checked. For example, a device at level 2 with
        // nothing checked still differs, so 0 is sent on.
        int level = 0;
        int checked = radioGroup.getCheckedRadioButtonId();
        if (checked == R.id.qos_level_high) {
            level = 1;
        } else if (checked == R.id.qos_level_medium) {
            level = 2;
        } else if (checked == R.id.qos_level_low) {
            level = 3;
        }
        // Choosing the current level sends nothing and opens no progress dialog.
        if (level != device.qos.level) {
            listener.activity.showProgress(listener.activity.getString(R.string.qos_set_changing));
            PluginQosActivity.accessSwitchQosModeToManual(listener.activity, level, device);
        }
    }
}
