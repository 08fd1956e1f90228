/*
 * Cancel handler for the time-picker dialog. It only closes the dialog, so the row text and the
 * edited time stay unchanged.
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.DialogInterface;

class ParentControlTimeActivity$4 implements DialogInterface.OnClickListener {

    final ParentControlTimeActivity activity;

    ParentControlTimeActivity$4(ParentControlTimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
