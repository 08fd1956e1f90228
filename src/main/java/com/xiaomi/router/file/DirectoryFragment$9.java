/*
 * Cancel handler of the create-folder dialog. It only marks the dialog as allowed to dismiss, and
 * no folder is created.
 */
package com.xiaomi.router.file;

import android.content.DialogInterface;

import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class DirectoryFragment$9 implements DialogInterface.OnClickListener {
  final DirectoryFragment fragment;

  DirectoryFragment$9(DirectoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    ((MLAlertDialog)dialogInterface).setDismissAllowed(true);
  }
}
