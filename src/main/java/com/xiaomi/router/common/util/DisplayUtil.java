package com.xiaomi.router.common.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Conversions add 0.5 and truncate, rounding half up for non-negative values. Example: 10 dp at
 * density 2.75 gives 27.5 + 0.5 = 28 px.
 */
public class DisplayUtil {

    /**
     * Null activity yields 0; the density comes from the window's default display.
     */
    public static int dpToPxFromActivity(final Activity a, final float dp) {
        if(a != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = a.getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);
            return (int) (dp * metrics.density + 0.5f);
        } else return 0;
    }

    public static int dpToPx(final Context c, final float dp) {
        if(c != null) return (int) (dp * c.getResources().getDisplayMetrics().density + 0.5f);
        else return 0;
    }

    /**
     * Unlike the conversions, a null context is not handled.
     */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int pxToDpFromActivity(final Activity a, final float px) {
        if(a != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = a.getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);

            // Example: 100 px at density 3 gives 33.33 + 0.5, truncated to 33 dp.
            return (int) (px / metrics.density + 0.5f);
        } else return 0;
    }

    public static int pxToDp(final Context c, final float px) {
        if(c != null) return (int) (px / c.getResources().getDisplayMetrics().density + 0.5f);
        else return 0;
    }
}
