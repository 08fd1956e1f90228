package com.xiaomi.smarthome.miio.plug;

import android.widget.CompoundButton;

class TimeSettingActivity$5 implements CompoundButton.OnCheckedChangeListener {
    final TimeSettingActivity activity;

    TimeSettingActivity$5(TimeSettingActivity timeSettingActivity) {
        this.activity = timeSettingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Either way isChecked is stored, keeping dayFlags[3] equal to this box. Only custom-days
        // saving keeps it.
        if (isChecked) {
            this.activity.setDayFlag(3, isChecked);
        } else {
            this.activity.setDayFlag(3, isChecked);
        }
    }
}
