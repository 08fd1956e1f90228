package com.xiaomi.passport.ui.internal;

import android.content.Context;

/**
 * Shows one loading dialog at a time while a page loads.
 */
public class ProgressHolder {
    private ProgressDialog dialog;

    public void showProgress(Context context) {
        dismissProgress();
        dialog = new ProgressDialog(context);
        dialog.show();
    }

    public void dismissProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
