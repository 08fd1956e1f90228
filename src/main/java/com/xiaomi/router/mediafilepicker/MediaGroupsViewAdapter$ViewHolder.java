/*
 * Binds one media group grid cell: holds its view, shown position and selected look for the
 * adapter.
 */
package com.xiaomi.router.mediafilepicker;

import android.content.Context;
import android.view.View;

public interface MediaGroupsViewAdapter$ViewHolder {
    void setPosition(int i);

    void initialize(Context context, MediaFilesData data, int thumbWidth, int thumbHeight, View view);

    void setSelected(boolean selected);

    View getItemView();

    int getPosition();
}
