/*
 * Picks the renderer for one digit slot. A totalValue of at least 1 gets a scrolling
 * FastDigitRender with accelerate-decelerate easing. Anything less gets a StaticDigitRender built
 * with digit 0 and target true. createStatic passes the caller's digit straight through.
 */
package com.xiaomi.router.channelselect.widget;

import android.graphics.Rect;
import android.view.animation.AccelerateDecelerateInterpolator;

public class DigitRenderCreator {

    public static DigitRender create(DigitPictureData data, Rect bounds, int duration, int totalValue) {
        if (totalValue >= 1) {
            return new FastDigitRender(
                    data,
                    bounds,
                    new AccelerateDecelerateInterpolator(),
                    duration,
                    totalValue
                    );
        } else {
            return new StaticDigitRender(data, bounds, 0, true);
        }
    }

    public static DigitRender createStatic(DigitPictureData data, Rect bounds, int digitIndex, boolean target) {
        return new StaticDigitRender(data, bounds, digitIndex, target);
    }

}
