package com.xiaomi.router.common.widget.dialog.progress;

import android.content.Context;

import com.xiaomi.router.file.mediafilepicker.UiUtil;

/**
 * Holds at most one XQProgressDialog at a time.
 */
public class ProgressDialog {
    private Context context;
    private XQProgressDialog progressDialog;

    public ProgressDialog(Context context) {
        this.context = context;
    }

    public void setMessage(int resId) {
        setMessage(context.getString(resId));
    }

    /**
     * Dropping the reference means the next setMessage shows a fresh dialog.
     */
    public void hide() {
        UiUtil.dismissQuietly(progressDialog);
        progressDialog = null;
    }

    /**
     * The first call shows a dialog with an empty title. Later calls only change its text.
     */
    public void setMessage(String msg) {
        if (progressDialog != null) {
            progressDialog.setMessage(msg);
        } else {
            progressDialog = XQProgressDialog.showProgress(context, "", msg);
        }
    }

}
