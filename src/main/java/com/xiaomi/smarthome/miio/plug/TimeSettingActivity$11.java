/*
 * Listener on the custom-days radio button that switches to custom-days mode and shows the day
 * check boxes when it becomes checked.
 */
package com.xiaomi.smarthome.miio.plug;

import android.widget.CompoundButton;

class TimeSettingActivity$11 implements CompoundButton.OnCheckedChangeListener {
    final TimeSettingActivity activity;

    TimeSettingActivity$11(TimeSettingActivity timeSettingActivity) {
        this.activity = timeSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecked events, raised when another mode clears this button, are ignored.
        if (isChecked) {
            this.activity.setCustomDaysMode();
        }
    }
}
