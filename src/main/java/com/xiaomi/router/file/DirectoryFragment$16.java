/*
 * OK handler of the download-path dialog. It reads downloadPath at click time, so a folder picked
 * while the dialog was open is the one passed to the presenter.
 */
package com.xiaomi.router.file;

import android.content.DialogInterface;

class DirectoryFragment$16 implements DialogInterface.OnClickListener {
  final DirectoryFragment fragment;

  DirectoryFragment$16(DirectoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment.presenter.downloadTo(fragment.downloadPath);
  }
}
