package com.xiaomi.smarthome.miio.plug;

import android.widget.CompoundButton;

class TimeSettingActivity$3 implements CompoundButton.OnCheckedChangeListener {
    final TimeSettingActivity activity;

    TimeSettingActivity$3(TimeSettingActivity timeSettingActivity) {
        this.activity = timeSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Both branches store isChecked, so dayFlags[1], Monday, follows this box. It only
        // survives saving in custom-days mode.
        if (isChecked) {
            this.activity.setDayFlag(1, isChecked);
        } else {
            this.activity.setDayFlag(1, isChecked);
        }
    }
}
