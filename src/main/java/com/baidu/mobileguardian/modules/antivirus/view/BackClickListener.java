/*
 * Title-bar back button handler: it tags the exit as mode "1" for the activity's statistics, then
 * triggers normal back handling.
 */
package com.baidu.mobileguardian.modules.antivirus.view;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final AVTrustActivity activity;

    BackClickListener(AVTrustActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.activityDestroyMode = "1";
        activity.activityOutMode = "1";
        activity.onBackPressed();
    }
}
