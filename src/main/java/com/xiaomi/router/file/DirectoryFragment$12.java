/*
 * Listener for the button-style download item (menu id 13) in the edit bottom bar. It ignores the
 * list argument and forwards its stored id to onEditMenuItemClicked.
 */
package com.xiaomi.router.file;

import android.widget.AbsListView;

import com.xiaomi.router.common.widget.actionbaredit.AbsActionBarBottomMenuItem;

class DirectoryFragment$12 implements AbsActionBarBottomMenuItem.OnActionMenuItemClickListener {
  final DirectoryFragment fragment;
  final int menuId;

  DirectoryFragment$12(DirectoryFragment fragment, int menuId) {
    this.fragment = fragment;
    this.menuId = menuId;
  }

  @Override
  public void onActionMenuItemClick(AbsListView listView) {
    fragment.onEditMenuItemClicked(menuId);
  }
}
