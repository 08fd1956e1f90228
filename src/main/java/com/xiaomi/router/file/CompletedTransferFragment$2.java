package com.xiaomi.router.file;

import android.widget.AbsListView;

import com.xiaomi.router.common.widget.actionbaredit.AbsActionBarBottomMenuItem$OnActionMenuItemClickListener;

/**
 * Bottom-menu click listener that forwards its stored menu id to onMenuItemSelected; the list view
 * argument is ignored.
 */
class CompletedTransferFragment$2 implements AbsActionBarBottomMenuItem$OnActionMenuItemClickListener
{

    final CompletedTransferFragment fragment;

    final int menuItemId;

    CompletedTransferFragment$2(CompletedTransferFragment completedtransferfragment, int i)
    {
        fragment = completedtransferfragment;
        menuItemId = i;
    }

    @Override
    public void onMenuItemClick(AbsListView abslistview)
    {
        fragment.onMenuItemSelected(menuItemId);
    }
}
