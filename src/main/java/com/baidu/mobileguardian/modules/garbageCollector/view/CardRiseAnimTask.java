/*
 * Raises the result card. It logs a timestamped entry and refreshes the list, then plays two 200
 * ms animators together in an AnimatorSet, moving the card's top and bottom halves from their
 * current translations to minus mMainInfoMoveDistance; one update listener per half writes each
 * frame back.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import com.baidu.mobileguardian.common.utils.GuardianLog;

class CardRiseAnimTask implements Runnable {

    final GarbageMain main;
    CardRiseAnimTask(GarbageMain main) {
        this.main = main;
    }

    @Override
    public void run() {
        GuardianLog.logVerbose("GarbageMain", String.format(
                "\u5f00\u59cb\u5361\u7247\u62c9\u5347%d", System.currentTimeMillis()));
        main.mAdapter.notifyDataSetChanged();
        // 卡片升起动画
        int step = main.mMainInfoMoveDistance * -1;
        ValueAnimator topAnimator = ValueAnimator.ofFloat(
                main.mResultPanelHolder.cardTop.getTranslationY(), step);
        topAnimator.addUpdateListener(new CardTopUpdateListener(this));
        topAnimator.setDuration(200);

        ValueAnimator bottomAnimator = ValueAnimator.ofFloat(
                main.mResultPanelHolder.cardBottom.getTranslationY(), step);
        bottomAnimator.addUpdateListener(new CardBottomUpdateListener(this));
        bottomAnimator.setDuration(200);

        AnimatorSet set = new AnimatorSet();
        set.play(topAnimator).with(bottomAnimator);
        set.start();
    }
}
