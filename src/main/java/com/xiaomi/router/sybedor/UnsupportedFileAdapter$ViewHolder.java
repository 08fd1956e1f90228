/*
 * Caches the views and image worker of one unsupported-file row, kept as the row's tag so a
 * recycled row is rebound without new lookups.
 */
package com.xiaomi.router.sybedor;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.common.imagecache.ImageWorker;

class UnsupportedFileAdapter$ViewHolder {
	ImageView icon;
	TextView nameView;
	TextView pathView;
	CheckBox checkBox;
	ImageWorker imageWorker;
	final UnsupportedFileAdapter adapter;

	UnsupportedFileAdapter$ViewHolder(UnsupportedFileAdapter adapter) {
		this.adapter = adapter;
	}
}
