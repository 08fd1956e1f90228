/*
 * Click listener for the switch-on repeat row. It opens TimeSettingActivity with powerUsb, which
 * picks the power or USB pair, and true, which marks the on timer; $5 sends false.
 */
package com.xiaomi.smarthome.miio.plug;

import android.content.Intent;
import android.view.View;

// Opens the repeat settings for the switch-on timer.
class PlugSettingActivity$2
    implements View.OnClickListener
{

    final PlugSettingActivity activity;

    PlugSettingActivity$2(PlugSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, TimeSettingActivity.class);
        intent.putExtra("time_power_usb", activity.powerUsb);
        intent.putExtra("time_power_usb_open", true);
        activity.startActivity(intent);
    }
}
