package com.xiaomi.smarthome.miio.plug;

import android.widget.CompoundButton;

// Enables or disables the switch-off timer.
class PlugSettingActivity$7
    implements CompoundButton.OnCheckedChangeListener
{

    final PlugSettingActivity activity;

    PlugSettingActivity$7(PlugSettingActivity activity)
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
                PlugPage.powerOffEnabled = false;
            } else
            {
                PlugPage.usbOffEnabled = false;
            }
            activity.closeRepeatLayout.setVisibility(8);
            activity.closeTimeLayout.setVisibility(8);
            activity.closeContainer.setBackgroundResource(2130838811);
            return;
        }
        if (activity.powerUsb)
        {
            PlugPage.powerOffEnabled = true;
        } else
        {
            PlugPage.usbOffEnabled = true;
        }
        activity.closeRepeatLayout.setVisibility(0);
        activity.closeTimeLayout.setVisibility(0);
        activity.closeContainer.setBackgroundResource(2130838814);
    }
}
