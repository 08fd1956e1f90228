package com.xiaomi.smarthome.miio.plug;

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
        PlugPage.settingsDirty = true;
        // Toggling changes only the enable flag of the chosen pair, not its time or repeat, and
        // marks the settings dirty. Hiding rows (8) or showing them (0) mirrors onCreate.
        if (!flag)
        {
            if (activity.powerUsb)
            {
                PlugPage.powerOnEnabled = false;
            } else
            {
                PlugPage.usbOnEnabled = false;
            }
            activity.openRepeatLayout.setVisibility(8);
            activity.openTimeLayout.setVisibility(8);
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
        activity.openRepeatLayout.setVisibility(0);
        activity.openTimeLayout.setVisibility(0);
        activity.openContainer.setBackgroundResource(2130838814);
    }
}
