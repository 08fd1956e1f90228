/*
 * Click listener that closes the shutdown screen by finishing the activity it was constructed
 * with.
 */
package com.xiaomi.router.activity;

import android.view.View;

class RouterShutdownActivity$1 implements View.OnClickListener {
    final RouterShutdownActivity activity;

    RouterShutdownActivity$1(RouterShutdownActivity outer) {
        activity = outer;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
