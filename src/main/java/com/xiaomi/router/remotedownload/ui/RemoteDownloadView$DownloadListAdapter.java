/*
 * Base list adapter over a plain List that uses each item's position as its id and keeps an
 * edit-mode flag and a set of selected positions for subclasses, which create the row views.
 */
package com.xiaomi.router.remotedownload.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.HashSet;
import java.util.List;

/**
 * 远程下载文件列表的适配器基类
 */
public abstract class RemoteDownloadView$DownloadListAdapter extends BaseAdapter {

    protected Context context;
    protected List items;

    protected boolean editMode = false;
    protected HashSet<Integer> selectedPositions = new HashSet<Integer>();

    public RemoteDownloadView$DownloadListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // Out-of-range positions return null rather than throwing, and callers in
        // RemoteDownloadView check for that.
        if ((position >= 0) && (position < items.size())) {
            return items.get(position);
        } else {
            return null;
        }
    }

    public long getItemId(int position) {
        // Ids equal positions, so they do not follow an item when the list changes.
        return position;
    }

    // 进入编辑模式
    public void enterEditMode() {
        editMode = true;
    }

    public void exitEditMode() {
        editMode = false;
        selectedPositions.clear();
    }

    public void setSelectedPositions(HashSet<Integer> selectedPositions) {
        // Null becomes an empty set. A non-null set is stored by reference, so later changes by
        // the caller show here.
        if (selectedPositions == null) {
            this.selectedPositions = new HashSet<Integer>();
        } else {
            this.selectedPositions = selectedPositions;
        }
    }
}
