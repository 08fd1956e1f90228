/*
 * Connects the action bar editor's top menu to the fragment: cancel leaves edit mode, and
 * select-all switches between all rows and none. The int argument is not used.
 */
package com.xiaomi.router.file.transfermanager;

import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditor$OnTopbarMenuClickListener;

class BaseTransferFragment$2 implements ActionBarEditor$OnTopbarMenuClickListener {
    final BaseTransferFragment fragment;


    BaseTransferFragment$2(BaseTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancelSelect(int i) {
        fragment.stopEditMode();
    }

    @Override
    public void onSelectAllClick(int i) {
        fragment.toggleSelectAll();
    }
}
