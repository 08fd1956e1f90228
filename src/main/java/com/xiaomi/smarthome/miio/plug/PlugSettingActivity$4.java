/*
 * Toggle listener for the switch-on timer. The new checked state goes into PlugPage.powerOnEnabled
 * or usbOnEnabled, as powerUsb selects, and the repeat and time rows are shown or hidden to match.
 */
package com.xiaomi.smarthome.miio.plug;

import android.view.View;
import android.widget.CompoundButton;

// Enables or disables the switch-on timer.
class PlugSettingActivity$4
    implements CompoundButton.OnCheckedChangeListener
{

    final PlugSettingActivity activity;

    PlugSettingActivity$4(PlugSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // Every toggle marks the settings dirty, even one back to the earlier state.
        PlugPage.settingsDirty = true;
        if (!flag)
        {
            if (activity.powerUsb)
            {
                PlugPage.powerOnEnabled = false;
            } else
            {
                PlugPage.usbOnEnabled = false;
            }
            activity.openRepeatLayout.setVisibility(View.GONE);
            activity.openTimeLayout.setVisibility(View.GONE);
            // Background 2130838811 goes with hidden rows and 2130838814 with shown rows, the same
            // pairing onCreate uses.
            activity.openContainer.setBackgroundResource(2130838811);
            return;
        }
        if (activity.powerUsb)
        {
            PlugPage.powerOnEnabled = true;
        } else
        {
            PlugPage.usbOnEnabled = true;
        }
        activity.openRepeatLayout.setVisibility(View.VISIBLE);
        activity.openTimeLayout.setVisibility(View.VISIBLE);
        activity.openContainer.setBackgroundResource(2130838814);
    }
}
