/*
 * Returns the release channel. Unsigned builds always give DEV and also store DEV under
 * build_channel. Signed builds read build_channel and fall back to DEV when it is unset.
 */
package com.xiaomi.router.common;

import android.content.Context;

import com.xiaomi.router.build.BuildSettings;

public class ReleaseChannelUtils {

    public static String getReleaseChannel(Context context) {
        String channel;
        if (!BuildSettings.isSignedBuild) {
            channel = "DEV";
            PreferenceUtils.putString2(context, "build_channel", "DEV");
        } else {
            channel = PreferenceUtils.getString2(context, "build_channel", "DEV");
        }
        return channel;
    }

}
