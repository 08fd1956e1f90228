package com.xiaomi.router.file.helper;

import com.xiaomi.router.file.ui.CheckStateChangedListener;
import com.xiaomi.router.file.ui.EditableListView;
import com.xiaomi.router.file.ui.FileActionBar;
import com.xiaomi.router.file.ui.FileActionMenu;
import com.xiaomi.router.file.ui.IEditableListView;

/**
 * Joins an editable file list to its edit bars: the top FileActionBar (count, select all, cancel)
 * and the bottom FileActionMenu (download, copy, cut, delete, more). Either bar may be null; then
 * its updates are skipped. A tapped more-menu item goes to the list's setItemChecked with its order.
 */
public class EditModeCallback implements FileActionBar.IActionBarListener,
        FileActionMenu.IActionMenuListener, CheckStateChangedListener {

    private final FileActionBar actionBar;
    private final FileActionMenu actionMenu;
    private IEditableListView editableView;
    private int editModeType;

    public EditModeCallback(FileActionBar actionBar, FileActionMenu actionMenu) {
        this.actionBar = actionBar;
        this.actionMenu = actionMenu;
        if (actionBar != null) {
            actionBar.setActionBarListener(this);
        }
        if (actionMenu != null) {
            actionMenu.setActionMenuListener(this);
        }
    }

    /**
     * Called as the list enters edit mode: the bars show and follow its checked items.
     */
    public void setEditableView(IEditableListView view) {
        editableView = view;
        view.setCheckStateListener(this);
        if (actionBar != null) {
            actionBar.show(true);
        }
        if (actionMenu != null) {
            actionMenu.show(true);
        }
    }

    /**
     * Type 0 (file lists) offers copy and cut; the other lists (movies, Sybedor files) do not.
     */
    public void setEditModeType(int type) {
        editModeType = type;
        if (actionMenu != null) {
            actionMenu.setCopyCutVisible(type == 0);
        }
    }

    public int getEditModeType() {
        return editModeType;
    }

    public void onSelectionCountChanged(int count) {
        if (actionBar != null) {
            actionBar.setCountText(true, count);
            actionBar.setSelectAllState(editableView != null, editableView != null && editableView.isAllSelected());
        }
        if (actionMenu != null) {
            actionMenu.setMenuEnabled(count > 0);
        }
    }

    /**
     * Leaves edit mode: the bars hide and the list drops its checks.
     */
    public void exitEditMode() {
        if (actionBar != null) {
            actionBar.hide(true);
        }
        if (actionMenu != null) {
            actionMenu.dismissMoreMenu();
            actionMenu.hide(true);
        }
        if (editableView != null && editableView.isEditMode()) {
            editableView.exitEditMode();
        }
    }

    @Override
    public void onCheckStateChanged() {
        if (editableView != null) {
            onSelectionCountChanged(editableView.getSelectedCount());
        }
    }

    @Override
    public void onSelectAll() {
        if (editableView == null) {
            return;
        }
        if (editableView.isAllSelected()) {
            editableView.deselectAll();
        } else {
            editableView.selectAll();
        }
    }

    @Override
    public void onCancel() {
        exitEditMode();
    }

    @Override
    public void onDownload() {
        if (editableView != null) {
            editableView.downloadSelected();
        }
    }

    @Override
    public void onCopy() {
        if (editableView instanceof EditableListView) {
            ((EditableListView) editableView).copySelected();
        }
    }

    @Override
    public void onCut() {
        if (editableView instanceof EditableListView) {
            ((EditableListView) editableView).cutSelected();
        }
    }

    @Override
    public void onDelete() {
        if (editableView != null) {
            editableView.deleteSelected();
        }
    }

    @Override
    public void onMore() {
        if (editableView != null) {
            editableView.showMoreMenu();
            if (actionMenu != null) {
                actionMenu.showMoreMenu(editableView.getMoreMenuItems());
            }
        }
    }

    @Override
    public void onMoreItemClick(int order) {
        if (actionMenu != null) {
            actionMenu.dismissMoreMenu();
        }
        if (editableView != null) {
            editableView.setItemChecked(order);
        }
    }
}
