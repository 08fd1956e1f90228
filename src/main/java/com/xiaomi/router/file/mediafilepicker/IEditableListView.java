/*
 * Contract for a list view with an edit mode in which items are checked, bulk-selected, counted
 * and deleted, with check changes reported to a listener.
 */
package com.xiaomi.router.file.mediafilepicker;

public interface IEditableListView {

    public void setCheckStateListener(CheckStateChangedListener listener);

    public boolean isEditMode();

    public void enterEditMode();

    public void exitEditMode();

    public void selectAll();

    public boolean isAllSelected();

    public int getSelectedCount();

    public void deleteSelected();

    public boolean hasSelection();
}
