/*
 * Positive-button listener of the delete confirmation dialog. It turns the view's shared progress
 * dialog into a non-cancelable, indeterminate spinner with the delete message and logs a delete
 * stat. It then passes the captured selection to the interactor, whose response handler closes the
 * dialog again.
 */
package com.xiaomi.router.file.ui;

import android.content.DialogInterface;

import com.xiaomi.router.R;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.common.stat.StatReporter;

import java.util.List;

class RouterFileExplorerView$11 implements DialogInterface.OnClickListener {
    final RouterFileExplorerView view;
    final List selectedFiles;

    RouterFileExplorerView$11(RouterFileExplorerView view, List list) {
        this.view = view;
        // Captured when the dialog was built, as a fresh list, so checkbox changes made later do
        // not alter what gets deleted.
        this.selectedFiles = list;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.view.progressDialog.setIndeterminate(true);
        this.view.progressDialog.setCancelable(false);
        this.view.progressDialog.setMessage(this.view.getResources().getString(R.string.delete_file_progress_msg));
        this.view.progressDialog.show();
        StatReporter.log(GlobalData.getAppContext(), true, "file_delete_count");
        this.view.interactor.deleteFiles(this.selectedFiles, new RouterFileExplorerView$11$1(this));
    }
}
