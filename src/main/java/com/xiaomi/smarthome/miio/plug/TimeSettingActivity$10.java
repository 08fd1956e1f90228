/*
 * Listener on the single-date radio button that switches the screen into date mode when it becomes
 * checked.
 */
package com.xiaomi.smarthome.miio.plug;

import android.widget.CompoundButton;

class TimeSettingActivity$10 implements CompoundButton.OnCheckedChangeListener {
    final TimeSettingActivity activity;

    TimeSettingActivity$10(TimeSettingActivity timeSettingActivity) {
        this.activity = timeSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Unchecked events are ignored, so the calls in the mode setters that uncheck this button
        // do nothing here.
        if (isChecked) {
            this.activity.setDateMode();
        }
    }
}
