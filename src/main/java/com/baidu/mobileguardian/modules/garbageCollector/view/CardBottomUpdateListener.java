/*
 * Copies each frame of a float animator into the result panel's lower card as its vertical
 * translation, reaching the panel through the CardRiseAnimTask that created it.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.animation.ValueAnimator;

//卡片下半部分动画的监听
class CardBottomUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CardRiseAnimTask task;

    CardBottomUpdateListener(CardRiseAnimTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        task.main.mResultPanelHolder.cardBottom.
                setTranslationY((Float) (animation.getAnimatedValue()));
    }
}
