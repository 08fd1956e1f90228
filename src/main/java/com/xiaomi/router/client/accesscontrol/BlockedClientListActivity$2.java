/*
 * Click handler that closes the blocked-device list by finishing the activity it was built with.
 */
package com.xiaomi.router.client.accesscontrol;

import android.view.View;

class BlockedClientListActivity$2 implements View.OnClickListener {
    final BlockedClientListActivity activity;

    BlockedClientListActivity$2(BlockedClientListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
