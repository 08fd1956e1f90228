/*
 * Contract for querying and changing which list positions and paths are selected, plus selection
 * mode.
 */
package com.xiaomi.router.file.mediafilepicker;

import java.util.ArrayList;

public interface FileSelectionListener {

    void clearSelection();

    int getSelectedCount();

    ArrayList<String> getSelectedPaths();

    boolean isSelected(int position);

    boolean isSelectionMode();

    void setSelectionMode(int mode);
}
