/*
 * Listener on the every-day radio button that switches to every-day mode when it becomes checked.
 */
package com.xiaomi.smarthome.miio.plug;

import android.widget.CompoundButton;

class TimeSettingActivity$13 implements CompoundButton.OnCheckedChangeListener {
    final TimeSettingActivity activity;

    TimeSettingActivity$13(TimeSettingActivity timeSettingActivity) {
        this.activity = timeSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecked events, raised when another mode clears this button, are ignored.
        if (isChecked) {
            this.activity.setEverydayMode();
        }
    }
}
