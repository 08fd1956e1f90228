/*
 * Contract for tracking which integer item ids are selected, with toggle, select-all and clear
 * operations.
 */
package com.xiaomi.router.file.mediafilepicker;

import java.util.HashSet;

public interface SelectionState {

    public HashSet<Integer> getSelectedIds();

    public void setSelectedIds(HashSet<Integer> ids);

    public int getSelectedCount();

    public void toggleItem(int id);

    public void selectAll();

    public void clearSelection();
}
