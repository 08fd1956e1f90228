/*
 * Click handler that opens DevicesListActivity with request code 9999; the parent's
 * onActivityResult reloads the blocked list when the reply carries a non-empty blockedDeviceMac
 * extra.
 */
package com.xiaomi.router.client.accesscontrol;

import android.content.Intent;
import android.view.View;

class BlockedClientListActivity$1 implements View.OnClickListener {
    final BlockedClientListActivity activity;

    BlockedClientListActivity$1(BlockedClientListActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, DevicesListActivity.class);
        activity.startActivityForResult(intent, 9999);
    }
}
