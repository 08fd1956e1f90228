/*
 * Keeps at most one progress dialog per controller. The first message creates and shows it, later
 * messages only replace its text, and dismiss closes it so the next message opens a new one.
 */
package com.xiaomi.router.common.widget.dialog.progress;

import android.content.Context;

import com.xiaomi.router.file.mediafilepicker.ViewUtils;

public class ProgressDialogController {
    private Context context;
    private XQProgressDialog dialog;

    public ProgressDialogController(Context context) {
        this.context = context;
    }

    public void dismiss() {
        ViewUtils.dismissDialog(dialog);
        // Clearing the reference makes isShowing return false and lets showMessage create a fresh
        // dialog.
        dialog = null;
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    public void showMessage(String message) {

        if (dialog != null) {
            dialog.setMessage(message);
        } else {
            // Shown with an empty title, so only the message text appears.
            dialog = XQProgressDialog.showProgress(context, "", message);
        }
    }

    public void showMessageId(int messageId) {
        showMessage(context.getString(messageId));
    }
}
