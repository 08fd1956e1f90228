package com.xiaomi.smarthome.miio.plug;

import android.widget.CompoundButton;

class TimeSettingActivity$8 implements CompoundButton.OnCheckedChangeListener {
    final TimeSettingActivity activity;

    TimeSettingActivity$8(TimeSettingActivity timeSettingActivity) {
        this.activity = timeSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // dayFlags[6], Saturday, always takes isChecked, whichever branch runs. It only persists
        // when custom days is saved.
        if (isChecked) {
            this.activity.setDayFlag(6, isChecked);
        } else {
            this.activity.setDayFlag(6, isChecked);
        }
    }
}
