/*
 * Posted with a 200 ms delay after the rename dialog is shown, this forces the soft keyboard up
 * for the dialog's input view.
 */
package com.xiaomi.router.file;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class DirectoryFragment$7 implements Runnable {
  final DirectoryFragment fragment;
  final MLAlertDialog renameFileDialog;

  DirectoryFragment$7(DirectoryFragment fragment, MLAlertDialog renameFileDialog) {
    this.fragment = fragment;
    this.renameFileDialog = renameFileDialog;
  }

  @Override
  public void run() {
    InputMethodManager imm = (InputMethodManager) fragment.getAppContext().getSystemService(
            Context.INPUT_METHOD_SERVICE);
    View v = renameFileDialog.getInputView();
    // SHOW_FORCED keeps the keyboard visible until it is explicitly hidden, not only as an
    // implicit request.
    imm.showSoftInput(v,
            InputMethodManager.SHOW_FORCED);
  }
}
