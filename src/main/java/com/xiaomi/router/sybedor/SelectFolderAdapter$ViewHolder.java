/*
 * Caches the views and image worker of one list_item_file row, kept as the row's tag so a recycled
 * row can be rebound without new lookups.
 */
package com.xiaomi.router.sybedor;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.common.imagecache.ImageWorker;

class SelectFolderAdapter$ViewHolder {
	ImageView icon;
	ImageView statusIcon;
	TextView nameView;
	TextView statusText;
	CheckBox checkBox;
	ImageWorker imageWorker;
	final SelectFolderAdapter adapter;

	SelectFolderAdapter$ViewHolder(SelectFolderAdapter adapter) {
		this.adapter = adapter;
	}
}
