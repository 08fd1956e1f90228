/*
 * Live listener for the switch-on picker. Each change recomputes the countdown by reading the
 * picker itself, so the passed hour and minute are ignored, against powerOnParam or usbOnParam as
 * powerUsb selects.
 */
package com.xiaomi.smarthome.miio.plug;

import com.xiaomi.router.common.widget.TimePicker;
import com.xiaomi.router.common.widget.TimePicker.OnTimeChangedListener;

// Updates the countdown while the switch-on time is being picked.
class PlugSettingActivity$3$1
    implements OnTimeChangedListener
{

    final PlugSettingActivity$3 outer;

    PlugSettingActivity$3$1(PlugSettingActivity$3 outer)
    {
        this.outer = outer;
    }

    @Override
    public void onTimeChanged(TimePicker timepicker, int hourOfDay, int minute)
    {
        if (outer.activity.powerUsb)
        {
            outer.activity.updateCountdown(timepicker, PlugPage.powerOnParam);
            return;
        } else
        {
            outer.activity.updateCountdown(timepicker, PlugPage.usbOnParam);
            return;
        }
    }
}
