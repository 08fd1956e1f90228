package com.xiaomi.router.file;

import android.widget.AbsListView;

import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditMenuBase;

/**
 * Bottom-menu click listener that forwards its stored menu id to onEditMenuItemClick; the list view
 * argument is ignored.
 */
class CompletedTransferFragment$2 implements ActionBarEditMenuBase.ListViewCallback
{

    final CompletedTransferFragment fragment;

    final int menuItemId;

    CompletedTransferFragment$2(CompletedTransferFragment completedtransferfragment, int i)
    {
        fragment = completedtransferfragment;
        menuItemId = i;
    }

    @Override
    public void onScroll(AbsListView abslistview)
    {
        fragment.onEditMenuItemClick(menuItemId);
    }
}
