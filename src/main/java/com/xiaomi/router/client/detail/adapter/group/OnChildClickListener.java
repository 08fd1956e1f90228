/*
 * Callback for a tap on a child row, given by group and child index.
 */
package com.xiaomi.router.client.detail.adapter.group;

import android.view.View;

public interface OnChildClickListener {
    void onChildClick(View view, int groupPosition, int childPosition);
}
