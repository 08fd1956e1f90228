/*
 * When a callback's onScroll fires, it forwards the menu id captured at creation to the fragment's
 * onEditMenuItemClick, which acts on the current selection.
 */
package com.xiaomi.router.file;

import android.widget.AbsListView;

import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditMenuBase;

class InProgressTransferFragment$1
  implements ActionBarEditMenuBase.ListViewCallback
{
  final InProgressTransferFragment fragment;
  final int menuId;

  InProgressTransferFragment$1(InProgressTransferFragment fragment, int menuId)
  {
    this.fragment = fragment;
    this.menuId = menuId;
  }

  @Override
  public void onScroll(AbsListView listView)
  {
    this.fragment.onEditMenuItemClick(this.menuId);
  }
}
