package com.xiaomi.router.client.accesscontrol;

import android.view.View;
import android.widget.AdapterView;

class BlockedClientListActivity$3 implements AdapterView.OnItemLongClickListener {
    final BlockedClientListActivity activity;

    BlockedClientListActivity$3(BlockedClientListActivity paramBlockedClientListActivity) {
        activity = paramBlockedClientListActivity;
    }

    public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        activity.showUnblockDialog(paramInt);
        // Returning true consumes the long press, so no normal item click follows.
        return true;
    }
}
