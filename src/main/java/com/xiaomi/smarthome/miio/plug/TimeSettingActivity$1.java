/*
 * Click handler for the back arrow that closes the screen without writing anything into the shared
 * schedule parameters.
 */
package com.xiaomi.smarthome.miio.plug;

import android.view.View;

class TimeSettingActivity$1 implements View.OnClickListener {
    final TimeSettingActivity activity;

    TimeSettingActivity$1(TimeSettingActivity timeSettingActivity) {
        this.activity = timeSettingActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
