/*
 * Click listener that opens a confirmation dialog before formatting. The positive button calls
 * formatDisk through its nested handler, and the negative button has no listener.
 */
package com.xiaomi.router.activity;

import android.view.View;

import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class SettingFormatActivity$2 implements View.OnClickListener {
    final SettingFormatActivity activity;

    SettingFormatActivity$2(SettingFormatActivity outer) {
        activity = outer;
    }

    public void onClick(View v) {
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(activity);
        builder.setTitle(2131232226).setMessage(2131231741).setPositiveButton(2131232217, new SettingFormatActivity$2$1(this)).setNegativeButton(2131232220, null).create().show();
    }
}
