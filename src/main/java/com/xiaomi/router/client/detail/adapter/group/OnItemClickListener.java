/*
 * Callback contract reporting a click on a view, located by a single position index.
 */
package com.xiaomi.router.client.detail.adapter.group;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
