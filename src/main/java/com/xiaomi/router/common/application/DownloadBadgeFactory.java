/*
 * Inflates the ongoing-count badge layout for the download and transfer tags, tagging it so
 * BadgeUtils.findChildByTag can find it, and returns null for any other tag.
 */
package com.xiaomi.router.common.application;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.xiaomi.router.R;

public class DownloadBadgeFactory {

    public static View createBadgeView(Context context, String tag) {
        if (tag.equals("download_ongoing_number")
                || tag.equals("transfer_ongoing_number")) {
            View badgeView = LayoutInflater.from(context).inflate(R.layout.download_ongoing_badge, null);
            badgeView.setTag(tag);
            return badgeView;
        }
        return null;
    }
}
