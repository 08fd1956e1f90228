/*
 * Positive-button handler of the create-folder dialog. It checks the typed name and only asks the
 * presenter to create the folder when the name passes.
 */
package com.xiaomi.router.file;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class DirectoryFragment$10 implements DialogInterface.OnClickListener {
  final DirectoryFragment fragment;
  final CreateFolderInputView inputView;

  DirectoryFragment$10(DirectoryFragment fragment, CreateFolderInputView inputView) {
    this.fragment = fragment;
    this.inputView = inputView;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    String name = inputView.getInput();
    // An empty name, or one longer than 50 characters, shows an error and returns before
    // setDismissAllowed(true). For example, a 51-character name is rejected and a 50-character
    // name passes.
    if (TextUtils.isEmpty(name)){
      inputView.setError(fragment.getAppContext().getString(R.string.file_enter_folder_name_tip));
      return;
    }else if(name.length() > 50){
      inputView.setError(fragment.getAppContext().getString(R.string.file_folder_name_length_tip));
      return;
    }
    ((MLAlertDialog)dialogInterface).setDismissAllowed(true);
    fragment.presenter.createFolder(name);
  }
}
