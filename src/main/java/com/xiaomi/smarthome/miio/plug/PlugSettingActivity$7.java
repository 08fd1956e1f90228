/*
 * Toggle listener for the switch-off timer. The new checked state goes into
 * PlugPage.powerOffEnabled or usbOffEnabled, as powerUsb selects, and the close repeat and time
 * rows are shown or hidden to match.
 */
package com.xiaomi.smarthome.miio.plug;

import android.view.View;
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
        // Every toggle marks the settings dirty, even one back to the earlier state.
        PlugPage.settingsDirty = true;
        if (!flag)
        {
            if (activity.powerUsb)
            {
                PlugPage.powerOffEnabled = false;
            } else
            {
                PlugPage.usbOffEnabled = false;
            }
            activity.closeRepeatLayout.setVisibility(View.GONE);
            activity.closeTimeLayout.setVisibility(View.GONE);
            // Background 2130838811 goes with hidden rows and 2130838814 with shown rows, the same
            // pairing onCreate uses.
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
        activity.closeRepeatLayout.setVisibility(View.VISIBLE);
        activity.closeTimeLayout.setVisibility(View.VISIBLE);
        activity.closeContainer.setBackgroundResource(2130838814);
    }
}
