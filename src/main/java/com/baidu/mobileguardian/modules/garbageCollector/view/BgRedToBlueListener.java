package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Once the background is blue again after a clean, plays the clean result: with the cards where
 * there are some to show ("1"), else without ("2").
 */
class BgRedToBlueListener extends AnimatorListenerAdapter {
    final GarbageMain main;

    BgRedToBlueListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        main.mBgColorChangeFinished = false;
        if (main.showBrainContent()) {
            main.mManager.getReporter().reportCleanResult("1");
            main.mBrainContentShowAnimation.start();
        } else {
            main.mManager.getReporter().reportCleanResult("2");
            main.mCleanFinishInterludeAnimation.start();
        }
    }
}
