/*
 * Callback for a tap on a group row, given by its group index.
 */
package com.xiaomi.router.client.detail.adapter.group;

import android.view.View;

public interface OnGroupClickListener {
    void onGroupClick(View view, int groupPosition);
}
