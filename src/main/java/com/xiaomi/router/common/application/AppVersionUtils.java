/*
 * Maps build-type and channel strings to localized display text by matching them
 * case-insensitively against fixed values and returning the string resource for the match. Both
 * methods fall back to a default resource when nothing matches.
 */
package com.xiaomi.router.common.application;

import android.content.Context;
import android.text.TextUtils;

public class AppVersionUtils {
    /**
     * get the build type for user display.
     *
     * @param buildTypeStr "release", "stable", "" or null
     */
    public static String getBuildTypeLabel(Context context, String buildTypeStr) {
        String buildType = null;
        // Null and empty input take this branch and get the same resource as an unrecognised
        // value, so "" and "nightly" give identical text.
        if (TextUtils.isEmpty(buildTypeStr)) {
            buildType = context.getString(2131231098);
        } else if (buildTypeStr.equalsIgnoreCase("release")) {
            buildType = context.getString(2131231100);
        } else if (buildTypeStr.equalsIgnoreCase("stable")) {
            buildType = context.getString(2131231120);
        } else {
            buildType = context.getString(2131231098);
        }
        return buildType;
    }

    /**
     * get the channel for user display.
     *
     * @param channelString "dev", "daily", "beta" or anything else
     */
    public static String getChannelLabel(Context context, String channelString) {
        String channel = null;
        // channelString is dereferenced with no null check, so callers must pass a non-null value;
        // "BETA" matches the same way as "beta".
        if (channelString.equalsIgnoreCase("dev")) {
            channel = context.getString(2131231120);
        } else if (channelString.equalsIgnoreCase("daily")) {
            channel = context.getString(2131231098);
        } else if (channelString.equalsIgnoreCase("beta")) {
            channel = context.getString(2131231097);
        } else {
            channel = context.getString(2131231100);
        }
        return channel;
    }

}
