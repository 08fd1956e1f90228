/*
 * OK handler of the rename dialog. It reads the dialog's text field and asks the presenter to
 * rename the chosen file.
 */
package com.xiaomi.router.file;

import android.content.DialogInterface;

import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class DirectoryFragment$6 implements DialogInterface.OnClickListener {
  final DirectoryFragment fragment;
  final FileResponseData.FileInfo selectedFile;

  DirectoryFragment$6(DirectoryFragment fragment, FileResponseData.FileInfo selectedFile) {
    this.fragment = fragment;
    this.selectedFile = selectedFile;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    String newName = ((MLAlertDialog) dialogInterface).getEditText().getText()
            .toString();
    // An empty name, or one equal to the current name, returns without sending anything; for
    // example, leaving "a.txt" as it is sends no request.
    if (newName.length() == 0 || newName.equals(selectedFile.getName()))
      return;
    fragment.presenter.renameFile(selectedFile, newName);
  }
}
