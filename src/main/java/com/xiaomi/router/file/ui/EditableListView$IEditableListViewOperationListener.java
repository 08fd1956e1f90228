package com.xiaomi.router.file.ui;

import java.util.List;

/**
 * Callbacks from EditableListView to the screen hosting it, for opening items and acting on the
 * selection.
 */
public interface EditableListView$IEditableListViewOperationListener {
    void onEditModeEnter();

    void onItemOpen(Object obj);

    void onDirectoryOpen(String s);

    void onEditStateChanged(boolean flag);

    void onEditModeExit();

    void onPositionChanged(int i);

    void onDownload();

    void onSelectAll();

    void onDelete();

    void onDeselectAll();

    void onMoreMenuClick();

    List<FileActionMenu$MoreItemData> getMoreMenuItems();
}
