/*
 * Builds the item views and matching holders that the media group adapter requests.
 */
package com.xiaomi.router.mediafilepicker;

import android.content.Context;
import android.view.View;

public interface MediaGroupsViewAdapter$ViewCreator {
    MediaGroupsViewAdapter$ViewHolder createViewHolder();

    View createView(Context context);
}
