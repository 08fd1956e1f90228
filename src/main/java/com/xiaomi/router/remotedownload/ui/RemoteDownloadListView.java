/*
 * A ListView for the remote download page that links its owning RemoteDownloadView, a
 * RemoteDownloadEditor and a RemoteDownloadListData holding the edit state. init must be called
 * before isEditing, handleItemCheck, startEditMode or setEditing, which use the objects it sets.
 * setAdapter before init only reaches ListView. Batch actions are forwarded to the page, which
 * reads the checked positions back through getRemoteDownloadListViewCheckable.
 */
package com.xiaomi.router.remotedownload.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.xiaomi.router.remotedownload.helper.RemoteDownloadEditor;

/**
 * 远程下载页面上的文件列表控件，
 * 用于处理编辑模式下的多选及批量操作
 */
public class RemoteDownloadListView extends ListView {

    /**
     * Package-private so RemoteDownloadListData can read these to pick the checkbox id and refresh
     * the editor.
     */
    RemoteDownloadView downloadView = null;
    RemoteDownloadEditor editor = null;
    private RemoteDownloadListView$RemoteDownloadListData listData = null;

    public RemoteDownloadListView(Context context) {
        super(context);
    }

    public RemoteDownloadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(RemoteDownloadView view, RemoteDownloadEditor editor) {
        this.downloadView = view;
        this.editor = editor;
        listData = new RemoteDownloadListView$RemoteDownloadListData(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // RemoteDownloadView.attach calls init before setAdapter, so the adapter also gets
        // registered with listData.
        if (listData != null) {
            listData.setAdapter(adapter);
        }
    }

    /**
     * Returns true when a click was used as a check toggle in edit mode. Returns false when not
     * editing, with nothing changed.
     */
    public boolean handleItemCheck(View v, int position) {
        if (listData.isEditing()) {
            listData.updateCheckBox(v, position);
            return true;
        }
        return false;
    }

    public void onItemEdit(int position) {
        startEditMode(position);
    }

    public RemoteDownloadListView$IRemoteDownloadListViewCheckable getRemoteDownloadListViewCheckable() {
        return listData;
    }

    public RemoteDownloadView$DownloadListAdapter getRemoteDownloadListViewAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof RemoteDownloadView$DownloadListAdapter) {
            return (RemoteDownloadView$DownloadListAdapter) adapter;
        }
        return null;
    }

    public boolean isCompleteList() {
        return downloadView instanceof CompleteDownloadView;
    }

    public boolean isEditing() {
        return listData.isEditing();
    }

    /**
     * Order: clear the page's single selection and tell the fragment, give the editor this list,
     * enter the editor's mode, then set the edit flag and check startPosition (null checks
     * nothing).
     */
    public void startEditMode(Integer startPosition) {
        downloadView.resetSelection();
        editor.setListView(this);
        editor.enterEditMode();
        listData.startEditing(startPosition);
    }

    /**
     * 退出编辑模式并通知所在页面
     */
    public void setEditing(boolean keepViews) {
        // Always leaves edit mode. The page's refresh request goes out before the checked set is
        // cleared, and keepViews is passed on as keepSelection.
        downloadView.requestRefresh(keepViews);
        listData.stopEditing();
    }

    public void onBatchCopy() {
        downloadView.copySelectedNames();
    }

    public void onBatchPause() {
        downloadView.pauseSelected();
    }

    public void onBatchResume() {
        downloadView.resumeSelected();
    }

    public void onBatchDelete() {
        downloadView.deleteSelected();
    }

}
