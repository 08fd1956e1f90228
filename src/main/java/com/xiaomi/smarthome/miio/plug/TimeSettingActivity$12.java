/*
 * Listener on the weekdays radio button that switches to weekdays mode when it becomes checked.
 */
package com.xiaomi.smarthome.miio.plug;

import android.widget.CompoundButton;

class TimeSettingActivity$12 implements CompoundButton.OnCheckedChangeListener {
    final TimeSettingActivity activity;

    TimeSettingActivity$12(TimeSettingActivity timeSettingActivity) {
        this.activity = timeSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecked events, raised when another mode clears this button, are ignored.
        if (isChecked) {
            this.activity.setWeekdaysMode();
        }
    }
}
