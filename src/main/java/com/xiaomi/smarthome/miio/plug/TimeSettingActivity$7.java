package com.xiaomi.smarthome.miio.plug;

import android.widget.CompoundButton;

class TimeSettingActivity$7 implements CompoundButton.OnCheckedChangeListener {
    final TimeSettingActivity activity;

    TimeSettingActivity$7(TimeSettingActivity timeSettingActivity) {
        this.activity = timeSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Both branches write isChecked; dayFlags[5], Friday, follows this box. Saves in other
        // modes overwrite it.
        if (isChecked) {
            this.activity.setDayFlag(5, isChecked);
        } else {
            this.activity.setDayFlag(5, isChecked);
        }
    }
}
