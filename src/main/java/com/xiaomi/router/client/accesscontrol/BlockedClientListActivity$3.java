/*
 * Long-press handler for the blocked list that asks the activity to show an unblock confirmation
 * for the pressed row.
 */
package com.xiaomi.router.client.accesscontrol;

import android.view.View;
import android.widget.AdapterView;

class BlockedClientListActivity$3 implements AdapterView.OnItemLongClickListener {
    final BlockedClientListActivity activity;

    BlockedClientListActivity$3(BlockedClientListActivity activity) {
        this.activity = activity;
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        activity.showUnblockDialog(position);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }
}
