/*
 * OK button of the manual-input dialog. It hands the entered data to
 * CreateDownloadInputView.submit and does nothing else with the dialog.
 */
package com.xiaomi.router.remotedownload.ui;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {
    final AddDownloadMenuListener owner;
    final CreateDownloadInputView view;

    PositiveClickListener(AddDownloadMenuListener owner, CreateDownloadInputView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        view.submit();
    }
}
