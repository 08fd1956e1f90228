/*
 * Live listener for the switch-off picker. Each change recomputes the countdown by reading the
 * picker itself, so the passed hour and minute are ignored, against powerOffParam or usbOffParam
 * as powerUsb selects.
 */
package com.xiaomi.smarthome.miio.plug;

import com.xiaomi.router.common.widget.TimePicker;
import com.xiaomi.router.common.widget.TimePicker.OnTimeChangedListener;

// Updates the countdown while the switch-off time is being picked.
class PlugSettingActivity$6$1
    implements OnTimeChangedListener
{

    final PlugSettingActivity$6 outer;

    PlugSettingActivity$6$1(PlugSettingActivity$6 outer)
    {
        this.outer = outer;
    }

    @Override
    public void onTimeChanged(TimePicker timepicker, int hourOfDay, int minute)
    {
        if (outer.activity.powerUsb)
        {
            outer.activity.updateCountdown(timepicker, PlugPage.powerOffParam);
            return;
        } else
        {
            outer.activity.updateCountdown(timepicker, PlugPage.usbOffParam);
            return;
        }
    }
}
