/*
 * Handles row taps in a list that is always in edit mode. A directory entry opens that directory
 * by its path, and any other entry toggles its selection in the list data.
 */
package com.xiaomi.router.file.ui;

import android.view.View;
import android.widget.AdapterView;

import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;

class StableEditableListView$1 implements AdapterView.OnItemClickListener {
    final StableEditableListView owner;

    StableEditableListView$1(StableEditableListView view) {
        owner = view;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is cast straight to FileInfo, so the adapter must supply FileInfo rows.
        FileInfo fileInfo = (FileInfo) parent.getItemAtPosition(position);
        if (fileInfo.isDirectory()) {
        	owner.openDirectory(fileInfo.getPath());
        } else {
        	owner.listData.toggleItem(view, position);
        }
	}
}
