package com.xiaomi.passport.ui.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages of the account UI.
 */
public class AccountToast {
    public static void showToastMessage(Context context, String message) {
        showToastMessage(context, message, Toast.LENGTH_SHORT);
    }

    /** duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static void showToastMessage(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }
}
