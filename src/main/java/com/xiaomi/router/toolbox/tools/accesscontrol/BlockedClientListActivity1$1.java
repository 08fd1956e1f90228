/*
 * Long-press handler for the blocked list. Outside edit mode it starts edit mode at the pressed
 * row and returns true, consuming the press. During edit mode it returns false and does nothing.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;
import android.widget.AdapterView;

class BlockedClientListActivity1$1 implements AdapterView.OnItemLongClickListener {
    final BlockedClientListActivity1 activity;

    BlockedClientListActivity1$1(BlockedClientListActivity1 blockedClientListActivity1) {
        activity = blockedClientListActivity1;
    }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        boolean handled = false;
        if (!activity.actionBarEditor.isEditing()) {
            BlockedClientListActivity1.access$800(activity, position);
            handled = true;
        }
        return handled;
    }
}
