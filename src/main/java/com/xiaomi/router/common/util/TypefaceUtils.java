/*
 * Loads three font files from the app assets when they are first asked for and keeps each one in a
 * static field. Later calls return the cached Typeface and use the given Context only on that
 * first load. getTypeface returns the same DIN face as getDinTypeface.
 */
package com.xiaomi.router.common.util;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceUtils {
    private static Typeface gillSansTypeface = null;
    private static Typeface dinTypeface = null;
    private static Typeface dinCondensedMediumTypeface = null;

    /**
     * The null check is not synchronized, so two threads making the first call together may both
     * load the asset, and the later assignment is the one kept.
     */
    public static Typeface getDinCondensedMediumTypeface(Context context) {
        if (null == dinCondensedMediumTypeface)
            dinCondensedMediumTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINOffc-CondMedi.ttf");
        return dinCondensedMediumTypeface;
    }

    public static Typeface getDinTypeface(Context context) {
        if (null == dinTypeface)
            dinTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/DINOffc.ttf");
        return dinTypeface;
    }

    public static Typeface getGillSansTypeface(Context context) {
        if (null == gillSansTypeface)
            gillSansTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/GillSansStd.otf");
        return gillSansTypeface;
    }

    public static Typeface getTypeface(Context context) {
        return getDinTypeface(context);
    }
}
