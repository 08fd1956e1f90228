package com.xiaomi.router.file;

import android.widget.AbsListView;

import com.xiaomi.router.common.widget.actionbaredit.AbsActionBarBottomMenuItem$OnActionMenuItemClickListener;

/**
 * One listener class serves all three bottom-menu items by keeping its menu id. The list view
 * argument is ignored.
 */
class InProgressTransferFragment$1
  implements AbsActionBarBottomMenuItem$OnActionMenuItemClickListener
{
  final InProgressTransferFragment fragment;
  final int menuId;

  InProgressTransferFragment$1(InProgressTransferFragment fragment, int menuId)
  {
    this.fragment = fragment;
    this.menuId = menuId;
  }

  @Override
  public void onActionMenuItemClick(AbsListView listView)
  {
    this.fragment.performMenuAction(this.menuId);
  }
}
