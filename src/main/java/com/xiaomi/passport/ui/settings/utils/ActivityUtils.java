package com.xiaomi.passport.ui.settings.utils;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Sets up the screens of the account UI.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** The forms of the account pages stay above the keyboard. */
    public static void initActivity(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
