/*
 * Click handler that closes the block screen by finishing the activity it was built with.
 */
package com.xiaomi.router.client.accesscontrol;

import android.view.View;

class BlockWifiAccessActivity$2 implements View.OnClickListener {
    final BlockWifiAccessActivity activity;

    BlockWifiAccessActivity$2(BlockWifiAccessActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
