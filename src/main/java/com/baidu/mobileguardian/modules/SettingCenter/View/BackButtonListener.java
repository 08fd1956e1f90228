/*
 * Handles the settings screen's title-bar back button: each click reports a stat event, then
 * closes the activity it holds.
 */
package com.baidu.mobileguardian.modules.SettingCenter.View;

import android.view.View;

import com.baidu.mobileguardian.modules.stat.StatReporter;

class BackButtonListener implements View.OnClickListener {
    final SettingCenterActivity activity;

    BackButtonListener(SettingCenterActivity _activity){
        activity = _activity;
    }
    @Override
    public void onClick(View v) {
        StatReporter.reportEvent(4002, 1,
                            "", "");
        activity.finish();
    }
}
