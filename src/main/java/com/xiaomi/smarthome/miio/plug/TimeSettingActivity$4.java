package com.xiaomi.smarthome.miio.plug;

import android.widget.CompoundButton;

class TimeSettingActivity$4 implements CompoundButton.OnCheckedChangeListener {
    final TimeSettingActivity activity;

    TimeSettingActivity$4(TimeSettingActivity timeSettingActivity) {
        this.activity = timeSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Both branches store isChecked, so dayFlags[2] mirrors this box. Other modes overwrite it
        // on save.
        if (isChecked) {
            this.activity.setDayFlag(2, isChecked);
        } else {
            this.activity.setDayFlag(2, isChecked);
        }
    }
}
