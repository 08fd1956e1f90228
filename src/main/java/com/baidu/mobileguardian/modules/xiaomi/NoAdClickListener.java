/*
 * Leaves the scan activity from the no-ad result icon, setting destroy mode "3" and result-page
 * exit reason "3" before going back.
 */
package com.baidu.mobileguardian.modules.xiaomi;

import android.view.View;

class NoAdClickListener implements View.OnClickListener {
    final XiaomiSafeScanActivity activity;

    NoAdClickListener(XiaomiSafeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.mDestroyMode = "3";
        activity.reportOutResultPage("3");
        activity.onBackPressed();
    }
}
