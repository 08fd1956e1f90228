/*
 * Item click handler for the more menu. The clicked row's id is cast to int and treated as an edit
 * menu id, which is forwarded before the dialog is dismissed.
 */
package com.xiaomi.router.file;

import android.view.View;
import android.widget.AdapterView;

import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

class DirectoryFragment$8 implements AdapterView.OnItemClickListener {
  final DirectoryFragment fragment;
  final MLAlertDialog more;

  DirectoryFragment$8(DirectoryFragment fragment, MLAlertDialog more) {
    this.fragment = fragment;
    this.more = more;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    fragment.onEditMenuItemClicked((int)l);
    more.dismiss();
  }
}
