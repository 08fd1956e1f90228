/*
 * Positive-button handler of the shutdown confirmation dialog; it reaches the activity through its
 * parent listener and calls shutdownRouter.
 */
package com.xiaomi.router.activity;

import android.content.DialogInterface;

class RouterShutdownActivity$2$1 implements DialogInterface.OnClickListener {
    final RouterShutdownActivity$2 parent;

    RouterShutdownActivity$2$1(RouterShutdownActivity$2 outer) {
        parent = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        parent.activity.shutdownRouter();
    }
}
