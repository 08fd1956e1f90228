/*
 * Builds the overlay view for a tag: only "download_ongoing_number" inflates a layout, with no
 * root parent, and every other tag yields null.
 */
package com.xiaomi.router.common.application;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class BadgeFactory {
    public static View createBadgeView(Context context, String tag) {
        View badgeView = null;
        if (tag.equals("download_ongoing_number")) {
            badgeView = (View) (LayoutInflater.from(context).inflate(2130903288, null));
        }

        return badgeView;
    }
}
