/*
 * Picks a digit render: an animated roll for a positive count of steps, or a still digit
 * otherwise.
 */
package com.xiaomi.router.module.channelselect.widget;

import android.graphics.Rect;
import android.view.animation.AccelerateDecelerateInterpolator;

public class DigitRenderCreator {

    public static DigitRender createRender(DigitPictureData pictureData, Rect bounds,
                                           int duration, int number) {

        DigitRender render = null;
        // Zero or a negative count gives a still, greyed 0 instead of an animation.
        if (number < 1) {
            render = new StaticDigitRender(pictureData, bounds, 0, true);
        } else {
            render = new FastDigitRender(pictureData, bounds, new AccelerateDecelerateInterpolator(),
                    duration, number);
        }

        return render;
    }

    /**
     * Always still, with no animation, showing the given digit at full or reduced alpha.
     */
    public static DigitRender createRender(DigitPictureData pictureData, Rect bounds,
                                           int number, boolean greyed) {
        return new StaticDigitRender(pictureData, bounds, number, greyed);
    }
}
