/*
 * Acts on the add-task menu choice: item 0 starts the barcode scanner for a result, and item 1
 * opens a non-cancelable dialog that holds a CreateDownloadInputView. The scanner's answer comes
 * back through RemoteDownloadFragment.onActivityResult, and the dialog's OK button calls the
 * view's submit().
 */
package com.xiaomi.router.remotedownload.ui;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.barcodescanner.CaptureActivity;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class AddDownloadMenuListener implements DialogInterface.OnClickListener {
    final AddDownloadClickListener owner;

    AddDownloadMenuListener(AddDownloadClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Intent intent = new Intent(owner.fragment.activity, CaptureActivity.class);
                // Request code 100 is the value onActivityResult checks before it reads the
                // scanned address.
                owner.fragment.startActivityForResult(intent, 100);
                break;
            case 1:
                CreateDownloadInputView createDownloadView = (CreateDownloadInputView) owner.fragment.activity.
                        getLayoutInflater().inflate(R.layout.remote_download_create_task, null);
                MLAlertDialog createDialog = new MLAlertDialog.Builder(owner.fragment.activity).
                        setTitle(R.string.remote_download_create_task).
                        setView(createDownloadView).
                        setCancelable(false).
                        setPositiveButton(R.string.dialog_ok, new PositiveClickListener(this, createDownloadView)).
                        setNegativeButton(R.string.dialog_cancel, new DialogDismissListener(this)).show();
                // init runs after show(), so the view receives both the dialog that now exists and
                // the fragment it submits through.
                createDownloadView.init(owner.fragment, createDialog);
                break;
        }
    }
}
