/*
 * Commands a media picker screen offers its host: view mode, refresh, sorting, details, and
 * edit-mode selection actions such as select all, open and delete.
 */
package com.xiaomi.router.file.mediafilepicker;

public interface MediaPickerController {
    void setViewMode(int mode);
    void setRefreshable(Refreshable refreshable);
    boolean isEditing();
    void clearSelection();
    void refresh();
    void showSortMenu();
    void showDetails();
    void openSelected();
    void selectAll();
    boolean hasSelection();
    boolean isAllSelected();
    int getSelectedCount();
    void exitEditing();
    void deleteSelected();
    boolean canGoBack();
}
