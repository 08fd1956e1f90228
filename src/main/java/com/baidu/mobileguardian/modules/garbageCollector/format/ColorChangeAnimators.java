package com.baidu.mobileguardian.modules.garbageCollector.format;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.baidu.mobileguardian.R;

/**
 * The background colour change of a scan screen from the safe blue to the risk red.
 */
public class ColorChangeAnimators {
    static final long DURATION = 500;

    public static AnimatorSet loadColorChangeAnimator(Context context, View view) {
        ObjectAnimator color = ObjectAnimator.ofArgb(view, "backgroundColor",
                context.getColor(R.color.xiaomi_blue_color), context.getColor(R.color.xiaomi_red_color));
        color.setDuration(DURATION);
        AnimatorSet set = new AnimatorSet();
        set.play(color);
        return set;
    }
}
