package com.xiaomi.router.common.widget.dialog.progress;

import android.content.Context;
import android.content.DialogInterface;

import com.xiaomi.router.file.mediafilepicker.UiUtil;

/**
 * Holds at most one XQProgressDialog at a time.
 */
public class ProgressDialog {
    private Context context;
    private XQProgressDialog progressDialog;
    private String message = "";
    private boolean indeterminate = true;
    private boolean cancelable = false;
    private DialogInterface.OnCancelListener cancelListener;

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
        message = msg;
        if (progressDialog != null) {
            progressDialog.setMessage(msg);
        } else {
            progressDialog = XQProgressDialog.showProgress(context, "", msg, indeterminate, cancelable, cancelListener);
        }
    }


    /*
     * The dialog as the screens that keep one instance use it: settings first, then show and
     * dismiss as often as needed. Settings given before show apply to the dialog it opens.
     */

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        if (progressDialog != null) {
            progressDialog.setIndeterminate(indeterminate);
        }
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (progressDialog != null) {
            progressDialog.setCancelable(cancelable);
        }
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
        if (progressDialog != null) {
            progressDialog.setOnCancelListener(listener);
        }
    }

    /** Opens the dialog with the last message, unless it is open already. */
    public void show() {
        if (progressDialog == null) {
            progressDialog = XQProgressDialog.showProgress(context, "", message, indeterminate, cancelable, cancelListener);
        } else if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /** Shows the dialog with that message. */
    public void show(int resId) {
        setMessage(resId);
    }

    public void showProgress(int resId) {
        setMessage(resId);
    }

    public void hideProgress() {
        hide();
    }

    public boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void dismiss() {
        hide();
    }
}
