/*
 * Builds the renderer for one digit slot. A count below one gives a faded static zero, and any
 * other count gives a roll eased by an accelerate-decelerate curve over durationMills.
 */
package com.xiaomi.router.module.channelselect.widget;

import android.graphics.Rect;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class DigitRendererFactory {

    public static DigitRenderer createRenderer(DigitBitmapCache data, Rect rect,
                                               int durationMills, int countOfNumbers) {
        // 数目小于1时绘制半透明的0作为占位
        if(countOfNumbers < 1) {
            return new StaticDigitRenderer(data, rect, 0, true);
        }
        Interpolator interpolator = new AccelerateDecelerateInterpolator();
        // The roll covers countOfNumbers digit heights and settles on countOfNumbers % 10, so 23
        // ends on 3.
        return new ScrollDigitRenderer(data, rect, interpolator, durationMills,
                countOfNumbers);
    }

    public static DigitRenderer createStaticRenderer(DigitBitmapCache data, Rect rect, int digit,
                                                     boolean transparent) {

        return new StaticDigitRenderer(data, rect, digit, transparent);
    }
}
