/*
 * Bottom-menu click listener made by createMenuItem: it keeps the menu id (1001 to 1003) in
 * position and, when clicked, hands it to the fragment's onMenuItemSelected, ignoring the list
 * view argument.
 */
package com.xiaomi.router.file.transfermanager;

import android.widget.AbsListView;

import com.xiaomi.router.common.widget.actionbaredit.AbsActionBarBottomMenuItem$OnActionMenuItemClickListener;

class InProgressTransferFragment$1 implements AbsActionBarBottomMenuItem$OnActionMenuItemClickListener {
    final InProgressTransferFragment fragment;
    final int position;

    InProgressTransferFragment$1(InProgressTransferFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onActionMenuItemClick(AbsListView listView) {
        this.fragment.onMenuItemSelected(this.position);
    }
}
