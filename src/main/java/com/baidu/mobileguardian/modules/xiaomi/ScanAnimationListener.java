/*
 * When the watched animation starts, the activity's progress bar stops its own animation; when it
 * ends, the scanning page is hidden but keeps its layout space.
 */
package com.baidu.mobileguardian.modules.xiaomi;

import android.view.View;
import android.view.animation.Animation;

class ScanAnimationListener implements Animation.AnimationListener {
    final XiaomiSafeScanActivity activity;

    ScanAnimationListener(XiaomiSafeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.mScanningPage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.mProgBar.clearAnimation();
    }
}
