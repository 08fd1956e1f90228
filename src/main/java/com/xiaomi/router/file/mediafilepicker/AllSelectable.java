/*
 * Contract for a list that can select every item and report the selected paths.
 */
package com.xiaomi.router.file.mediafilepicker;

import java.util.ArrayList;

public interface AllSelectable {

    void selectAll();

    boolean isAllSelected();

    int getSelectableCount();

    ArrayList<String> getSelectedPaths();

}
