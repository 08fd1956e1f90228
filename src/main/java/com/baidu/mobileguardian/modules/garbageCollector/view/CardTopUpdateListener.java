/*
 * Copies each frame of a float animator into the result panel's upper card as its vertical
 * translation, reaching the panel through its CardRiseAnimTask.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.animation.ValueAnimator;

//卡片上半部分动画的监听
class CardTopUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CardRiseAnimTask task;
    CardTopUpdateListener(CardRiseAnimTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        task.main.mResultPanelHolder.cardTop.
                setTranslationY((Float) (animation.getAnimatedValue()));
    }
}
