/*
 * Opens the settings screen with an action intent limited to this app's own package and passes the
 * scan source as the fromActivity extra. It then records a result-page exit with reason "5", which
 * is sent only if no earlier exit reason was reported.
 */
package com.baidu.mobileguardian.modules.xiaomi;

import android.content.Intent;
import android.view.View;

import com.baidu.mobileguardian.modules.SettingCenter.model.SettingCenterSource;

class SettingClickListener implements View.OnClickListener {
    final XiaomiSafeScanActivity activity;

    SettingClickListener(XiaomiSafeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent localIntent = new Intent("com.baidu.mobileguardian.XiaomiSettingCenter");
        localIntent.setPackage(activity.getPackageName());
        localIntent.putExtra("fromActivity", SettingCenterSource.safeScanSource);
        activity.startActivity(localIntent);
        activity.reportOutResultPage("5");
    }
}
