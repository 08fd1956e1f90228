/*
 * Contract for tracking selected list positions, the select mode and the selected items' paths.
 */
package com.xiaomi.router.file.mediafilepicker;

import java.util.ArrayList;

public interface SelectionHost {
    boolean isSelectMode();

    void clearSelection();

    boolean isSelected(int position);

    void setSelectMode(int position);

    ArrayList<String> getSelectedPaths();

    int getSelectedCount();
}
