package com.xiaomi.router.module.channelselect.widget;

import android.graphics.Canvas;

/**
 * 绘制一个单独的数字
 */
interface DigitRender {

    /**
     * 动画结束时回调
     */
    void setAnimationListener(OnAnimationListener listener);

    /**
     * 是否完成动画
     */
    boolean isFinished();

    /**
     * 更新状态
     */
    void update();

    /**
     * 绘制当前帧
     */
    void drawFrame(Canvas canvas);

    /**
     * 绘制最终的数字
     */
    void drawFinal(Canvas canvas);
}
