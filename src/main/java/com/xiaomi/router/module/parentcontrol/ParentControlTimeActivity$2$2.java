/*
 * Cancel handler for the custom-days dialog. It only closes the dialog, so the frequency list and
 * the row text stay unchanged.
 */
package com.xiaomi.router.module.parentcontrol;

import android.content.DialogInterface;

class ParentControlTimeActivity$2$2 implements DialogInterface.OnClickListener {

    final ParentControlTimeActivity$2 parentListener;

    ParentControlTimeActivity$2$2(ParentControlTimeActivity$2 parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
