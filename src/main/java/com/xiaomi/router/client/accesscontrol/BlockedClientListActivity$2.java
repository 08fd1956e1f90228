package com.xiaomi.router.client.accesscontrol;

import android.view.View;

class BlockedClientListActivity$2 implements View.OnClickListener {
    final BlockedClientListActivity activity;

    BlockedClientListActivity$2(BlockedClientListActivity paramBlockedClientListActivity) {
        activity = paramBlockedClientListActivity;
    }

    public void onClick(View paramView) {
        // Done closes the screen; any result set earlier is delivered.
        activity.finish();
    }
}
