/*
 * OK handler of the delete confirmation. The checked items were recorded in the presenter before
 * edit mode was left, and deleteSelected works on those.
 */
package com.xiaomi.router.file;

import android.content.DialogInterface;

class DirectoryFragment$4 implements DialogInterface.OnClickListener {
  final DirectoryFragment fragment;

  DirectoryFragment$4(DirectoryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    fragment.presenter.deleteSelected();
  }
}
