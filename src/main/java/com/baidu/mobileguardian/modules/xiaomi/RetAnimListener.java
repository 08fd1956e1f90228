/*
 * Listens to the result page entry animation: when it starts, the spinning progress image stops,
 * and when it ends, the scanning page is hidden, so the scanning view stays until the result page
 * has finished animating in.
 */
package com.baidu.mobileguardian.modules.xiaomi;

import android.view.View;
import android.view.animation.Animation;

class RetAnimListener implements Animation.AnimationListener {
    final XiaomiSafeScanActivity activity;

    RetAnimListener(XiaomiSafeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        activity.mScanningPage.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation arg0) {
        activity.mProgBar.clearAnimation();
    }
}
