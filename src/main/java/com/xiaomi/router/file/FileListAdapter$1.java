/*
 * Check-area click listener that reports its row position to the adapter's checkListener, doing
 * nothing when none is set.
 */
package com.xiaomi.router.file;

import android.view.View;

class FileListAdapter$1 implements View.OnClickListener {

    final FileListAdapter adapter;
    final int position;

    FileListAdapter$1(FileListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.checkListener != null) {
            adapter.checkListener.onItemCheckClicked(position);
        }
    }
}
