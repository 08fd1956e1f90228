/*
 * Apply-button listener for the PPPoE dialog. It holds the edit view shown in that dialog and
 * calls its submit on each click, ignoring which dialog and button were passed.
 */
package com.xiaomi.router.activity;

import android.content.DialogInterface;

class WanPppoeSettingActivity$5 implements DialogInterface.OnClickListener {
    final WanPppoeSettingActivity activity;
    final PppoeEditView view;

    WanPppoeSettingActivity$5(final WanPppoeSettingActivity activity, final PppoeEditView view) {
        super();
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(final android.content.DialogInterface dialog, final int which) {
        view.submit();
    }
}
