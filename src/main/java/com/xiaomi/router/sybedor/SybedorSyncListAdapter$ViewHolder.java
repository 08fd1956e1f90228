package com.xiaomi.router.sybedor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.router.common.imagecache.ImageWorker;

/**
 * Holds the views of one list_item_sybedor_sync row. It is stored as the row's tag, so recycled
 * rows skip findViewById.
 */
class SybedorSyncListAdapter$ViewHolder {
	View container;
    ImageView icon;
    ImageView statusIcon;
    TextView nameView;
    TextView statusText;
    ImageWorker imageWorker;
    final SybedorSyncListAdapter adapter;

    SybedorSyncListAdapter$ViewHolder(SybedorSyncListAdapter adapter) {
        this.adapter = adapter;
    }
}
