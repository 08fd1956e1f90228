/*
 * Callback for the format request. Both outcomes first dismiss the progress dialog that formatDisk
 * opened, then show a short toast. The toast text differs between success and failure, and the
 * screen stays open either way.
 */
package com.xiaomi.router.activity;

import android.widget.Toast;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

class SettingFormatActivity$3 implements AsyncResponseHandler<Void> {
    final SettingFormatActivity activity;
    final XQProgressDialog progressDialog;

    /**
     * Keeps the dialog passed in, because it is a local in formatDisk and is not stored on the
     * activity.
     */
    SettingFormatActivity$3(SettingFormatActivity outer, XQProgressDialog dialog) {
        activity = outer;
        progressDialog = dialog;
    }

    public void onSuccess(Void t) {
        onFormatDone(t);
    }

    public void onFailure(RouterError error) {
        progressDialog.dismiss();
        Toast.makeText(activity, 2131231744, Toast.LENGTH_SHORT).show();
    }

    public void onFormatDone(Void t) {
        progressDialog.dismiss();
        Toast.makeText(activity, 2131231743, Toast.LENGTH_SHORT).show();
    }
}
