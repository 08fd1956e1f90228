/*
 * Builds the ongoing-count badge view for two known tags and returns null for any other tag.
 */
package com.xiaomi.router.common.application;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.xiaomi.router.R;

public class OngoingBadgeFactory {

    public static View createOngoingBadge(Context context, String tag) {
        if (tag.equals("download_ongoing_number") || tag.equals("transfer_ongoing_number")) {
            // Inflated with no root, so the layout's own root params are not applied, and whoever
            // adds the view has to supply them. attachTaggedView does this through
            // childLayoutParams.
            View badgeView = LayoutInflater.from(context).inflate(R.layout.download_ongoing_badge,null);
            badgeView.setTag(tag);
            return badgeView;
        }
        return null;
    }
}
