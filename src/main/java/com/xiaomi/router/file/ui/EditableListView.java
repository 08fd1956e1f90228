package com.xiaomi.router.file.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.xiaomi.router.file.adapter.IEditableListViewAdapter;
import com.xiaomi.router.file.helper.EditModeCallback;
import com.xiaomi.router.file.helper.FileInfo;
import com.xiaomi.router.file.helper.FilePasteHelper;

import java.util.List;

/**
 * ListView whose selection mode lives in EditableListData. Call setEditModeCallback before clicks
 * or edit-mode calls, since it creates listData and installs the listeners.
 */
public class EditableListView extends ListView implements IEditableListView {
    protected EditModeCallback editModeCallback = null;
    protected EditableListView$EditableListData listData = null;
    protected EditableListView$IEditableListViewOperationListener operationListener = null;
    protected CheckStateChangedListener checkStateListener;
    protected int editModeType = 0;

    public EditableListView(Context context) {
        super(context);
    }

    public EditableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isEditMode() {
        return false;
    }

    public void setOperationListener(EditableListView$IEditableListViewOperationListener listener) {
        operationListener = listener;
    }

    /**
     * Creates a new listData each time. The adapter is attached to it only in setAdapter, so call
     * this before setAdapter.
     */
    public void setEditModeCallback(EditModeCallback callback) {
        editModeCallback = callback;
        listData = new EditableListView$EditableListData(this);
        initItemClick();
        initItemLongClick();
    }

    protected void initItemClick() {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
                if (listData.isEditMode()) {
                    listData.toggleItem(arg1, arg2);
                } else {
                    // In normal mode the item must be a FileInfo. Directories open through the
                    // listener; files open only while no paste is running.
                    FileInfo file = (FileInfo)arg0.getItemAtPosition(arg2);
                    if (file.isDirectory()) {
                        openDirectory(file.getPath());
                    } else if (!FilePasteHelper.getInstance().isPasting()) {
                        operationListener.onItemOpen(file);
                    }
                }
            }
        });
    }

    protected void initItemLongClick() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
                // Enters edit mode with the pressed row checked. Returning true consumes the
                // event, so no click follows.
                enterEditMode(arg2);
                return true;
            }
    });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (listData != null) {
            listData.setAdapter(adapter);
        }
        if (isEditMode()) {
            enterEditMode(null);
        }
    }

    /**
     * Returns listData itself; its getCheckedPositions hands out copies.
     */
    public EditableListView$IEditableListViewCheckable getEditableListViewCheckable() {
        return listData;
    }

    /**
     * Null when the adapter does not implement IEditableListViewAdapter.
     */
    public IEditableListViewAdapter getEditableListViewAdapter() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof IEditableListViewAdapter) {
            return (IEditableListViewAdapter)adapter;
        }
        return null;
    }

    @Override
    public boolean isAllSelected() {
        return listData.isEditMode();
    }

    public void clearSelection() {
        if (listData.isEditMode()) {
            listData.clearChecked();
        }
    }

    /**
     * Listener and callback are set up before listData changes mode. Long click is then turned off
     * so a second long press cannot enter again.
     */
    public void enterEditMode(final Integer intPosition) {
        operationListener.onEditModeEnter();
        editModeCallback.setEditableView(this);
        editModeCallback.setEditModeType(getEditModeType());
        listData.enterEditMode(intPosition);
        setLongClickable(false);
    }

    @Override
    public void enterEditMode() {
        operationListener.onEditModeExit();
        listData.exitEditMode();
        setLongClickable(true);
    }

    protected int getEditModeType() {
        return editModeType;
    }

    public void setEditModeType(int editModeType) {
        this.editModeType = editModeType;
    }

    @Override
    public void setCheckStateListener(CheckStateChangedListener checkStateChangedListener) {
        checkStateListener = checkStateChangedListener;
    }

    @Override
    public List<FileActionMenu$MoreItemData> getMoreMenuItems() {
        return operationListener.getMoreMenuItems();
    }

    public void openDirectory(String filePath) {
        operationListener.onDirectoryOpen(filePath);
    }

    @Override
    public void exitEditMode() {
        operationListener.onDownload();
    }

    @Override
    public void selectAll() {
        operationListener.onDelete();
    }

    @Override
    public void deselectAll() {
        operationListener.onSelectAll();
    }

    @Override
    public void deleteSelected() {
        if (listData.isAllChecked()) {
            listData.deselectAll();
        } else {
            listData.selectAll();
        }
    }

    @Override
    public void downloadSelected() {
        requestMoreMenu();
    }

    @Override
    public boolean hasSelection() {
        return listData.isAllChecked();
    }

    @Override
    public boolean isAllChecked() {
        return listData.hasCheckedItems();
    }

    @Override
    public int getSelectedCount() {
        return listData.getCheckedCount();
    }

    @Override
    public void showMoreMenu() {
        getEditableListViewAdapter().refresh();
        getEditableListViewAdapter().setEditMode(isEditMode());

    }

    @Override
    public void refreshSelection() {
        operationListener.onDeselectAll();
    }

    public void requestMoreMenu() {
        operationListener.onMoreMenuClick();
    }

    public void setEditEnabled(boolean enabled) {
        operationListener.onEditStateChanged(enabled);
    }

    @Override
    public void setItemChecked(int position) {
        operationListener.onPositionChanged(position);
    }
}
