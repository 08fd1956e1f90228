/*
 * Builds one-shot background colour animations for the clean screen, blue to red and red to blue,
 * from the common background colour resources. Both public methods resolve the two colours from
 * the context and pass them to a shared builder. The builder wraps a single 500 ms ARGB animator
 * in an AnimatorSet, so callers can attach listeners and must start it themselves.
 */
package com.baidu.mobileguardian.modules.garbageCollector.helper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.baidu.mobileguardian.R;

/**
 * Background colour changes of the clean screen between blue (little trash) and red (much).
 */
public class BgColorAnimatorFactory {
    static final long DURATION = 500;

    public static AnimatorSet createBlueToRed(Context context, View view) {
        return create(view, context.getColor(R.color.common_blue_background),
                context.getColor(R.color.common_red_background));
    }

    public static AnimatorSet createRedToBlue(Context context, View view) {
        return create(view, context.getColor(R.color.common_red_background),
                context.getColor(R.color.common_blue_background));
    }

    private static AnimatorSet create(View view, int from, int to) {
        ObjectAnimator color = ObjectAnimator.ofArgb(view, "backgroundColor", from, to);
        color.setDuration(DURATION);
        AnimatorSet set = new AnimatorSet();
        set.play(color);
        return set;
    }
}
