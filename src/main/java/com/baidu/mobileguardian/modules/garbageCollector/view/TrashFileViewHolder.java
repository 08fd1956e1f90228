/*
 * Holds the adapter and the icon and text views of one detail row; the constructor sets only the
 * adapter and leaves the views null.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one trash detail row.
 */
class TrashFileViewHolder {
    final TrashFileAdapter adapter;
    ImageView icon;
    TextView name;
    TextView time;
    TextView size;
    TextView unit;

    TrashFileViewHolder(TrashFileAdapter adapter) {
        this.adapter = adapter;
    }
}
