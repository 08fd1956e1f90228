/*
 * Turns channel code strings into localized display names from string resources. The two methods
 * use different code sets and different fallbacks.
 */
package com.xiaomi.router.common.application;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.router.R;

public class ChannelNames {

    /**
     * The match ignores case and str must not be null. "dev" maps to the stable label, "daily" to
     * internal and "beta" to beta, and any other value falls back to the release label.
     */
    public static String getUpdateChannelName(Context context, String str) {
        if (str.equalsIgnoreCase("dev")) {
            return context.getString(R.string.channel_stable);
        }
        else if (str.equalsIgnoreCase("daily")) {
            return context.getString(R.string.channel_internal);
        }
        else if (str.equalsIgnoreCase("beta")) {
            return context.getString(R.string.channel_beta);
        }
        else {
            return context.getString(R.string.channel_release);
        }
    }
    
    /**
     * A null or empty code, and any code other than "release" or "stable" (case ignored), gives
     * the internal label.
     */
    public static String getReleaseChannelName(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return context.getString(R.string.channel_internal);
        }
        if ("release".equalsIgnoreCase(str)) {
            return context.getString(R.string.channel_release);
        } else if ("stable".equalsIgnoreCase(str)) {
            return context.getString(R.string.channel_stable);
        } else {
            return context.getString(R.string.channel_internal);
        }
    }
}
