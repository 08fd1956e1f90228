/*
 * Contract for an adapter whose selection is a set of integer positions that can be replaced,
 * read, filled or cleared.
 */
package com.xiaomi.router.file.mediafilepicker;

import java.util.HashSet;

public interface IEditableListViewAdapter {

    public void selectAll();

    public void setSelectedItems(HashSet<Integer> selectedItems);

    public void setSelectedPosition(int position);

    public void clearSelection();

    public int getSelectedCount();

    public HashSet<Integer> getSelectedItems();
}
