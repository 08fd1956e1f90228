/*
 * Keeps at most one progress dialog per helper. The first showMessage creates and shows a spinner
 * dialog with an empty title, and later calls only change its message. dismiss closes the dialog
 * and drops the reference, so the next showMessage builds a new one.
 */
package com.xiaomi.router.common.widget.dialog.progress;

import android.content.Context;

import com.xiaomi.router.file.mediafilepicker.UiHelper;

public class ProgressDialogHelper {

    private Context context;
    private CombinedProgressDialog dialog;

    public ProgressDialogHelper(Context context) {
        this.context = context;
    }

    public void showMessage(int strRes) {
        showMessage(context.getString(strRes));
    }

    public void dismiss() {
        UiHelper.dismissDialog(dialog);
        dialog = null;
    }

    public void showMessage(String message) {
        if (dialog != null) {
            dialog.setMessage(message);
            return;
        }

        dialog = CombinedProgressDialog.createDialog(context, "", message);
    }
    
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }
}
