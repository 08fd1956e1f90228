/*
 * Routes taps on a row's toggle header: in edit mode the tap flips that row's selection and
 * returns true so the row does not expand; otherwise false leaves normal expand and collapse
 * handling.
 */
package com.xiaomi.router.file.transfermanager;

import android.view.View;

import com.xiaomi.router.common.widget.AnimExpandableListAdapter$OnToggleButtonClickLisenter;

class BaseTransferFragment$1 implements AnimExpandableListAdapter$OnToggleButtonClickLisenter {
    final BaseTransferFragment fragment;


    BaseTransferFragment$1(BaseTransferFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public boolean onToggleButtonClick(View parentview, View view, int i) {
        boolean flag;
        // 选择模式，屏蔽父list展开
        if (fragment.editMode) {
            flag = true;
            fragment.toggleSelection(view, i);
        } else {
            flag = false;
        }
        return flag;
    }
}
