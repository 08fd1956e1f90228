package com.xiaomi.smarthome.miio.plug;

import android.widget.CompoundButton;

class TimeSettingActivity$6 implements CompoundButton.OnCheckedChangeListener {
    final TimeSettingActivity activity;

    TimeSettingActivity$6(TimeSettingActivity timeSettingActivity) {
        this.activity = timeSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The stored value is isChecked in both branches, so dayFlags[4] tracks this box until
        // saving.
        if (isChecked) {
            this.activity.setDayFlag(4, isChecked);
        } else {
            this.activity.setDayFlag(4, isChecked);
        }
    }
}
