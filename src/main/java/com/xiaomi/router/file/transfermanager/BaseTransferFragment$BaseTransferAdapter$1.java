/*
 * Long-click handler created per row in getItemView; it keeps the row position from bind time and
 * asks the fragment to enter edit mode with that row selected, returning true in every case.
 */
package com.xiaomi.router.file.transfermanager;

import android.view.View;

class BaseTransferFragment$BaseTransferAdapter$1 implements android.view.View.OnLongClickListener {
    final BaseTransferFragment$BaseTransferAdapter adapter;
    final int position;


    BaseTransferFragment$BaseTransferAdapter$1(BaseTransferFragment$BaseTransferAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.fragment.beginSelection(view, position);
        return true;
    }
}
