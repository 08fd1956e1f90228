/*
 * Positive-button handler of the switch-off picker dialog. When pressed, it reads hour and minute
 * from the picker and passes them with the selected off-param to CorntabUtils.scheduleAt. It then
 * calls refreshTimerTexts, so the time and repeat labels are rebuilt from PlugPage's params.
 */
package com.xiaomi.smarthome.miio.plug;

import android.content.DialogInterface;

import com.xiaomi.router.common.widget.TimePicker;
import com.xiaomi.smarthome.common.util.CorntabUtils;

// Stores the picked switch-off time.
class PlugSettingActivity$6$2
    implements DialogInterface.OnClickListener
{

    final TimePicker picker;
    final PlugSettingActivity$6 outer;

    PlugSettingActivity$6$2(PlugSettingActivity$6 outer, TimePicker picker)
    {
        this.outer = outer;
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int which)
    {
        int hour = picker.getCurrentHour();
        int minute = picker.getCurrentMinute();
        if (outer.activity.powerUsb)
        {
            CorntabUtils.scheduleAt(hour, minute, PlugPage.powerOffParam);
        } else
        {
            CorntabUtils.scheduleAt(hour, minute, PlugPage.usbOffParam);
        }
        outer.activity.refreshTimerTexts();
    }
}
