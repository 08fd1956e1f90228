package com.baidu.mobileguardian.modules.xiaomi;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the background has turned red, the scan screen shows its risk page.
 */
class ScanColorListener extends AnimatorListenerAdapter {
    final XiaomiSafeScanActivity activity;

    ScanColorListener(XiaomiSafeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.setShowPage(4);
    }
}
