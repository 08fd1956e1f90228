/*
 * Click handler on the body of the download-path dialog. It opens the file picker in
 * directory-selection mode with request code 321, which onActivityResult treats as a newly chosen
 * download folder.
 */
package com.xiaomi.router.file;

import android.view.View;

import com.xiaomi.router.file.mediafilepicker.FilePickParams;
import com.xiaomi.router.file.mediafilepicker.FilePicker;

class DirectoryFragment$15 implements View.OnClickListener {
  final DirectoryFragment fragment;

  DirectoryFragment$15(DirectoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // Launch file browser
    FilePickParams params = new FilePickParams();
    params.mode = "select_dir";
    FilePicker.pickFile(
            fragment,
            params, 321);
  }
}
