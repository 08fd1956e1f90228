/*
 * Maps channel identifiers to localized labels using two different tables: getChannelLabel shows
 * "dev" as stable, "daily" as internal, "beta" as beta and anything else as release.
 * getUpdateChannelLabel shows "release" and "stable" as themselves and empty or unknown values as
 * internal.
 */
package com.xiaomi.router.common.application;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.router.R;

public class ChannelLabelUtils {

    /**
     * Comparisons ignore case; channel must be non-null because equalsIgnoreCase is called on it.
     */
    public static String getChannelLabel(Context context, String channel) {
        if (channel.equalsIgnoreCase("dev")) {
            return context.getString(R.string.channel_stable);
        } else if (channel.equalsIgnoreCase("daily")) {
            return context.getString(R.string.channel_internal);
        } else if(channel.equalsIgnoreCase("beta")){
            return context.getString(R.string.channel_beta);
        } else {
            return context.getString(R.string.channel_release);
        }
    }

    public static String getUpdateChannelLabel(Context context, String channel) {
        if (TextUtils.isEmpty(channel)) {
            return context.getString(R.string.channel_internal);
        } else if (channel.equalsIgnoreCase("release")) {
            return context.getString(R.string.channel_release);
        } else if (channel.equalsIgnoreCase("stable")) {
            return context.getString(R.string.channel_stable);
        } else {
            return context.getString(R.string.channel_internal);
        }
    }

}
