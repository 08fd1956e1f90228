/*
 * Abstract page for a remote download list that shows one of the loading, error, empty or list
 * views. It tracks one selected item by both position and id, and turns the checked positions into
 * file id or name lists for batch pause, resume, copy and delete. listView and adapter are never
 * assigned in this class, so a subclass must set them before attach uses them. Entering and
 * leaving edit mode go through the fragment's onEnterEditMode and onExitEditMode. Deletes always
 * pass through a confirmation dialog.
 */
package com.xiaomi.router.remotedownload.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.remotedownload.helper.DownloadFileInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class RemoteDownloadView extends FrameLayout{

    protected Activity activity = null;
    protected RemoteDownloadFragment fragment = null;
    protected RemoteDownloadListView listView;
    protected RemoteDownloadView$DownloadListAdapter adapter;

    protected View loadingView;
    protected View errorView;
    protected View emptyView;

    // 当前列表中所选中的项目，如果没有选中项目则为-1
    protected int selectedPosition = -1;
    // 当前选中的项目的唯一标识符
    protected String selectedKey = "";

    public RemoteDownloadView(Context context) {
        super(context);
    }

    public RemoteDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 远程下载Fragment的初始化配置方法
     */
    public void attach(RemoteDownloadFragment fragment) {
        // Order matters: views are bound first, the list view is given this page and the
        // fragment's editor, and only then gets the adapter, so its edit state observes that
        // adapter.
        this.activity = fragment.getHostActivity();
        this.fragment = fragment;
        bindViews();
        listView.init(this, this.fragment.getEditor());
        listView.setAdapter(adapter);
    }

    protected abstract void onBindView(View convertView);

    protected void bindViews() {
        loadingView = findViewById(R.id.download_loading_view);
        errorView = findViewById(R.id.download_error_view);
        emptyView = findViewById(R.id.download_no_files_empty_view);

        // The retry button on the error view reloads through the fragment, keeping the selection.
        View btnRetry = errorView.findViewById(R.id.download_plugin_retry);
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshFromFragment(true);
            }
        });
    }

    private void refreshFromFragment(boolean keepSelection) {
        fragment.reload(keepSelection);
    }

    /**
     * @return 判断当前远程下载列表是否处于编辑模式中
     */
    public boolean isEditing() {
        return listView.isEditing();
    }


    /**
     * Called from startEditMode, so entering edit mode always drops the single selection.
     */
    public void resetSelection() {
        clearSelection();
        fragment.onEnterEditMode();
    }

    public void requestRefresh(boolean keepSelection) {
        fragment.onExitEditMode(keepSelection);
    }


    public boolean isItemSelectable(int position) {
        // Returns false for every position.
        return false;
    }

    protected abstract void onFileAction(String fileName, boolean isAuto);

    protected abstract void onBatchAction(List<String> fileNames, boolean isAuto);

    /**
     * Empty by default, so batch pause, resume and copy do nothing unless a subclass overrides
     * these.
     */
    protected void onPauseList(List<String> fileNames) {

    }

    protected void onResumeList(List<String> fileNames) {

    }

    protected void onCopyList(List<String> fileNames) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    protected void onItemClick(View v, int position) {
        // Clicking the selected item again only clears the fields; no row is rebound in that case.
        if (selectedPosition == position) {
            clearSelection();
        } else {
            if (selectedPosition != -1) {
                // Selection positions exclude headers, so headers are added to find the row. With
                // 1 header and selection 4, the anchor is 5, and with first visible 3 it is child
                // 2.
                int anchorPosition = selectedPosition + listView.getHeaderViewsCount();
                if ((anchorPosition >= listView.getFirstVisiblePosition()) && (anchorPosition <= listView.getLastVisiblePosition())) {
                    View anchor = listView.getChildAt(anchorPosition - listView.getFirstVisiblePosition());
                    onBindView(anchor);
                }
            }
            selectedPosition = position;
            // position must be in range, because a null item would fail on getId.
            DownloadFileInfo item = (DownloadFileInfo) adapter.getItem(position);
            selectedKey = item.getId();
        }
    }

    protected void startEditAt(int position) {
        listView.onItemEdit(position);
    }

    protected void onItemAction(View v, View sender, int position) {
        // Only the two delete ids are handled, and each asks for confirmation for that single
        // item's id.
        switch (sender.getId()) {
            case R.id.download_complete_batch_action_delete:
            case R.id.download_ongoing_batch_action_delete:
                DownloadFileInfo item = (DownloadFileInfo) adapter.getItem(position);
                if (item != null) {
                    DeleteDownloadReminder reminder = showDeleteDialog();
                    reminder.setSingleTarget(RemoteDownloadView.this, item.getId());
                }
                break;
            default:
                break;
        }
    }

    public void copySelectedNames() {
        List<String> fileNames = new ArrayList<String>();
        // Set iteration order is not sorted, so names may come in any order. Copy uses local file
        // names, while the other batch actions use ids.
        for (Integer position : listView.getRemoteDownloadListViewCheckable().getCheckedItems()) {
            DownloadFileInfo item = (DownloadFileInfo) adapter.getItem(position);
            if (item != null) {
                fileNames.add(item.getLocalFileName());
            }
        }
        // Nothing is sent when no checked position maps to an item.
        if (fileNames.size() > 0) {
            onCopyList(fileNames);
        }
    }

    public void pauseSelected() {
        List<String> fileKeys = new ArrayList<String>();
        for (Integer position : listView.getRemoteDownloadListViewCheckable().getCheckedItems()) {
            DownloadFileInfo item = (DownloadFileInfo) adapter.getItem(position);
            if (item != null) {
                fileKeys.add(item.getId());
            }
        }
        if (fileKeys.size() > 0) {
            onPauseList(fileKeys);
        }
    }

    public void resumeSelected() {
        List<String> fileKeys = new ArrayList<String>();
        for (Integer position : listView.getRemoteDownloadListViewCheckable().getCheckedItems()) {
            DownloadFileInfo item = (DownloadFileInfo) adapter.getItem(position);
            if (item != null) {
                fileKeys.add(item.getId());
            }
        }
        if (fileKeys.size() > 0) {
            onResumeList(fileKeys);
        }
    }

    public void deleteSelected() {
        List<String> fileKeys = new ArrayList<String>();
        for (Integer position : listView.getRemoteDownloadListViewCheckable().getCheckedItems()) {
            DownloadFileInfo item = (DownloadFileInfo) adapter.getItem(position);
            if (item != null) {
                fileKeys.add(item.getId());
            }
        }
        if (fileKeys.size() > 0) {
            // The dialog appears only when at least one id was found. Targets are set on the
            // reminder right after it is shown.
            DeleteDownloadReminder reminder = showDeleteDialog();
            reminder.setMultipleTargets(RemoteDownloadView.this, fileKeys);
        }
    }


    /***
     * 显示删除下载文件的确认对话框
     */
    private DeleteDownloadReminder showDeleteDialog() {
        // The layout's root must be a DeleteDownloadReminder, or this cast throws. Not cancelable,
        // so only the two buttons close it. Delete hands the dialog to the reminder, and cancel
        // dismisses it.
        final DeleteDownloadReminder reminder = (DeleteDownloadReminder) activity.getLayoutInflater().inflate(R.layout.download_delete_dialog, null);
        new MLAlertDialog.Builder(activity)
                .setTitle(R.string.pref_remote_download_action_delete_dialog_title)
                .setView(reminder)
                .setCancelable(false)
                .setPositiveButton(R.string.common_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        reminder.onConfirm(dialogInterface);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ((MLAlertDialog) dialogInterface).dismiss(true);
                    }
                })
                .show();
        return reminder;
    }

    public void showLoading() {
        // A null loadingView means attach has not bound the views yet, so the call does nothing.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);

            listView.setVisibility(View.GONE);
        }
    }

    public void showError() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            listView.setVisibility(View.GONE);
        }
    }

    public void updateVisibility(boolean clearSelection) {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            // Shows the empty view instead of the list when the adapter has no items.
            if (adapter.getCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            // A selection survives only if clearSelection is false and the same id still sits at
            // that position.
            if (selectedPosition != -1) {
                if (clearSelection) {
                    clearSelection();
                } else {
                    // Checks that the position is in range. If 3 was selected and the list now has
                    // 3 items, 3 >= 4 is false, so the selection is cleared.
                    if (adapter.getCount() >= selectedPosition + 1) {
                        DownloadFileInfo item = (DownloadFileInfo) adapter.getItem(selectedPosition);
                        if (!item.getId().equals(selectedKey)) {
                            clearSelection();
                        }
                    } else {
                        clearSelection();
                    }
                }
            }
            // Rows are redrawn whether or not the selection changed.
            adapter.notifyDataSetChanged();
        }
    }

    protected void clearSelection() {
        // Only resets the fields. Rows already drawn are not rebound here.
        selectedPosition = -1;
        selectedKey = "";
    }
}
