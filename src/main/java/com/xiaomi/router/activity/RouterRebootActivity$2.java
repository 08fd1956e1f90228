/*
 * Click listener that starts the soft restart sequence by calling restartSoftly on its owning
 * reboot activity.
 */
package com.xiaomi.router.activity;

import android.view.View;

class RouterRebootActivity$2 implements View.OnClickListener {
    final RouterRebootActivity activity;

    RouterRebootActivity$2(RouterRebootActivity outer) {
        activity = outer;
    }

    public void onClick(View v) {
        activity.restartSoftly();
    }
}
