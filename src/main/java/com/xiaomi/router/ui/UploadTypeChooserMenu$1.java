/*
 * Click listener for the first upload choice: it dismisses the dialog, ignoring any failure, then
 * tells the listener that the first type was chosen.
 */
package com.xiaomi.router.ui;

import android.app.Dialog;
import android.view.View;

final class UploadTypeChooserMenu$1 implements View.OnClickListener {
    final Dialog dialog;
    final UploadTypeChooserMenu$OnUploadTypeChosenListener listener;

    UploadTypeChooserMenu$1(Dialog dialog, UploadTypeChooserMenu$OnUploadTypeChosenListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        UiUtil.dismissQuietly(this.dialog);
        this.listener.onFirstTypeChosen();
    }
}
