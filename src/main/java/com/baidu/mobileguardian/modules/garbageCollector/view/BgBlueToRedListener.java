package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the background has turned red, the scan result may come in.
 */
class BgBlueToRedListener extends AnimatorListenerAdapter {
    final GarbageMain main;

    BgBlueToRedListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        main.mBgColorChangeFinished = true;
        main.startScanFinishedInterludeAnimation();
    }
}
