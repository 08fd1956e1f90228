/*
 * Click listener that asks for confirmation before a factory reset. The positive button runs
 * startReset through its nested handler, and the negative button has no listener.
 */
package com.xiaomi.router.activity;

import android.view.View;

import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class SettingRecoveryFactoryActivity$3 implements View.OnClickListener {
    final SettingRecoveryFactoryActivity activity;

    SettingRecoveryFactoryActivity$3(SettingRecoveryFactoryActivity outer) {
        activity = outer;
    }

    public void onClick(View v) {
        (new MLAlertDialog.Builder(activity)).setTitle(2131232226).setMessage(2131231736).setPositiveButton(2131232217, new SettingRecoveryFactoryActivity$3$1(this)).setNegativeButton(2131232220, null).create().show();
    }
}
