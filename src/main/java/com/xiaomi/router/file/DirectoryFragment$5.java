/*
 * OK handler of the share confirmation. It passes the checked directories to the presenter,
 * together with a flag choosing cancel share (menu 10) or share (menu 9).
 */
package com.xiaomi.router.file;

import android.content.DialogInterface;

import java.util.List;

class DirectoryFragment$5 implements DialogInterface.OnClickListener {
  final DirectoryFragment fragment;
  final List checkFiles;
  final boolean cancelShare;

  DirectoryFragment$5(DirectoryFragment fragment, List list, boolean cancelShare) {
    this.fragment = fragment;
    this.checkFiles = list;
    this.cancelShare = cancelShare;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    fragment.presenter.setShared(checkFiles, cancelShare);
  }
}
