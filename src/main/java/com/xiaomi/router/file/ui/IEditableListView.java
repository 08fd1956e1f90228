/*
 * Contract for a list with an edit mode and multi-selection. It covers entering and leaving the
 * mode, reading and changing which items are checked, and reporting changes through a
 * CheckStateChangedListener. It also covers acting on the selection by deleting, downloading or
 * opening a menu of further actions.
 */
package com.xiaomi.router.file.ui;

import java.util.List;

public interface IEditableListView {
    void enterEditMode();   // 进入编辑模式
    void exitEditMode();    // 退出编辑模式

    boolean isEditMode();
    int getSelectedCount(); // 已选择的数量
    boolean isAllSelected();// 是否已经全选
    boolean hasSelection(); // 是否有已经选择的
    void setCheckStateListener(CheckStateChangedListener listener);

    void showMoreMenu();    // 显示更多菜单
    List<FileActionMenu.MoreItemData> getMoreMenuItems();  // 更多菜单
    void selectAll();       // 全选
    void deselectAll();     // 取消全选
    void deleteSelected();  // 删除已选
    void downloadSelected();// 下载到本地
    void setItemChecked(int position);
    boolean isAllChecked();

    void refreshSelection();// 刷新
}
