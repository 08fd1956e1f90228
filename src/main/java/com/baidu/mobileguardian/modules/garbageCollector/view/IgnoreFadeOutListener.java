/*
 * Animation listener for the ignore panel's fade. Only the end matters: it sets the whole panel
 * GONE, so the faded panel stops taking touches and space.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the ignore panel once it has faded out.
 */
class IgnoreFadeOutListener implements Animation.AnimationListener {
    final GarbageMain main;

    IgnoreFadeOutListener(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        main.mIgnoreHolder.ignorePanel.setVisibility(View.GONE);
    }
}
