/*
 * Cancel button listener: it cancels the dialog without calling any of the type-chosen callbacks.
 */
package com.xiaomi.router.ui;

import android.app.Dialog;
import android.view.View;

final class UploadTypeChooserMenu$4 implements View.OnClickListener {
    final Dialog dialog;

    UploadTypeChooserMenu$4(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.cancel();
    }
}
