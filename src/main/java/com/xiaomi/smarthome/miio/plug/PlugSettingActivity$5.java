/*
 * Click listener for the switch-off repeat row. It opens TimeSettingActivity with powerUsb to pick
 * the pair and false to mark the off timer; $2 sends true.
 */
package com.xiaomi.smarthome.miio.plug;

import android.content.Intent;
import android.view.View;

// Opens the repeat settings for the switch-off timer.
class PlugSettingActivity$5
    implements View.OnClickListener
{

    final PlugSettingActivity activity;

    PlugSettingActivity$5(PlugSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, TimeSettingActivity.class);
        intent.putExtra("time_power_usb", activity.powerUsb);
        intent.putExtra("time_power_usb_open", false);
        activity.startActivity(intent);
    }
}
