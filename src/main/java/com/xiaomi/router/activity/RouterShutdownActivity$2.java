/*
 * Click listener that asks for confirmation before the router is shut down. The positive button
 * runs the shutdown through its nested handler. The negative button has no listener attached.
 */
package com.xiaomi.router.activity;

import android.view.View;

import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class RouterShutdownActivity$2 implements View.OnClickListener {
    final RouterShutdownActivity activity;

    RouterShutdownActivity$2(RouterShutdownActivity outer) {
        activity = outer;
    }

    public void onClick(View v) {
        (new MLAlertDialog.Builder(activity))
            .setTitle(2131232226)
            .setMessage(2131231588)
            .setPositiveButton(2131232217, new RouterShutdownActivity$2$1(this))
            .setNegativeButton(2131232220, null)
            .create().show();
    }
}
