/*
 * Callback contract reporting an action on a view, located by both its group index and its child
 * index within that group.
 */
package com.xiaomi.router.client.detail.adapter.group;

import android.view.View;

public interface OnItemChildActionListener {
    void onItemChildAction(View v, int groupPosition, int childPosition);
}
