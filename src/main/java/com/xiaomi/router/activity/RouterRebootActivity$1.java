/*
 * Click listener that closes the reboot screen by finishing the activity it was built with.
 */
package com.xiaomi.router.activity;

import android.view.View;

class RouterRebootActivity$1 implements View.OnClickListener {
    final RouterRebootActivity activity;

    RouterRebootActivity$1(RouterRebootActivity outer) {
        activity = outer;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
