package com.xiaomi.router.module.channelselect.widget;

import android.graphics.Rect;
import android.view.animation.AccelerateDecelerateInterpolator;

public class EffectFactory {

    /**
     * 工厂方法生成打字机效果
     * @param cache not null
     * @param area area to draw the digit in
     * @param duration 滚动时长（毫秒）
     * @param digitColumnNum 滚动经过的数字个数
     * @return 打字机效果对象，请不断调用update()
     */
    public static DigitEffect create(DigitBitmapCache cache, Rect area, int duration, int digitColumnNum) {
        // A count of zero or less gives a grayed digit 0 with no animation, and duration is
        // ignored.
        if (digitColumnNum < 1) {
            // 没有可滚动的数字，使用 fade 效果
            return new FadeEffect(cache, area, 0, true);
        }
        
        return new SmoothScrollEffect(cache, area, new AccelerateDecelerateInterpolator(), duration, digitColumnNum);
    }
    
    /**
     * This overload is chosen by the boolean fourth argument: create(c, a, 5, true) fades digit 5,
     * while create(c, a, 5, 3) scrolls.
     */
    public static DigitEffect create(DigitBitmapCache cache, Rect area, int digit, boolean gray) {
        return new FadeEffect(cache, area, digit, gray);
    }
}
