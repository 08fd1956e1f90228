/*
 * Handles the on-screen back button of the scan activity: it reports a scanning-stage or
 * result-page exit, cancels the scan, sets destroy mode "1" for the onDestroy report, clears
 * keep-screen-on and goes back.
 */
package com.baidu.mobileguardian.modules.xiaomi;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final XiaomiSafeScanActivity activity;

    BackClickListener(XiaomiSafeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mIsScanning) {
            activity.reportScanningData("2");
        } else {
            activity.reportOutResultPage("1");
        }
        activity.mAVPresenter.cancelScan();
        activity.mDestroyMode = "1";
        activity.stopScreenLight();
        activity.onBackPressed();
    }
}
