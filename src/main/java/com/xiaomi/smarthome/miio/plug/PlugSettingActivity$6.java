/*
 * Click handler for the switch-off time row. It inflates the same picker layout as $3, seeds it in
 * 24-hour form with the selected off-param's hour and minute, and shows it in a dialog whose
 * positive button saves through $6$2.
 */
package com.xiaomi.smarthome.miio.plug;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.TimePicker;

// Shows the time picker dialog for the switch-off timer.
class PlugSettingActivity$6
    implements View.OnClickListener
{

    final PlugSettingActivity activity;

    PlugSettingActivity$6(PlugSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // The dirty flag is raised as soon as the dialog opens, before any choice, so cancelling
        // still leaves it set.
        PlugPage.settingsDirty = true;
        view = LayoutInflater.from(activity).inflate(2130903265, null);
        TimePicker timepicker = (TimePicker)view.findViewById(2131165999);
        timepicker.setIs24HourView(true);
        // countdownText must point at this dialog's label before updateCountdown runs, because
        // that method writes there; it keeps pointing at the latest dialog opened.
        activity.countdownText = (TextView)view.findViewById(2131165998);
        if (activity.powerUsb)
        {
            timepicker.setCurrentHour(PlugPage.powerOffParam.hour);
            timepicker.setCurrentMinute(PlugPage.powerOffParam.minute);
            activity.updateCountdown(timepicker, PlugPage.powerOffParam);
        } else
        {
            timepicker.setCurrentHour(PlugPage.usbOffParam.hour);
            timepicker.setCurrentMinute(PlugPage.usbOffParam.minute);
            activity.updateCountdown(timepicker, PlugPage.usbOffParam);
        }
        // The listener is attached after seeding, so $6$1 follows only the user's later edits; the
        // negative button passes no listener.
        timepicker.setOnTimeChangedListener(new PlugSettingActivity$6$1(this));
        (new MLAlertDialog.Builder(activity)).setView(view).setPositiveButton(2131232217, new PlugSettingActivity$6$2(this, timepicker)).setNegativeButton(2131232220, null).create().show();
    }
}
