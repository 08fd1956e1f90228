package com.xiaomi.smarthome.miio.plug;

import android.widget.CompoundButton;

class TimeSettingActivity$9 implements CompoundButton.OnCheckedChangeListener {
    final TimeSettingActivity activity;

    TimeSettingActivity$9(TimeSettingActivity timeSettingActivity) {
        this.activity = timeSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Both branches store isChecked, so dayFlags[0], Sunday, follows this box. Other modes
        // overwrite it on save.
        if (isChecked) {
            this.activity.setDayFlag(0, isChecked);
        } else {
            this.activity.setDayFlag(0, isChecked);
        }
    }
}
