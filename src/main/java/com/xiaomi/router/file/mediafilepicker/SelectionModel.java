/*
 * Selection kept as a set of integer positions that can be replaced whole, added to one at a time,
 * cleared or filled.
 */
package com.xiaomi.router.file.mediafilepicker;

import java.util.HashSet;

public interface SelectionModel {
    void setSelection(HashSet<Integer> positions);
    void select(int position);
    void clearSelection();
    void selectAll();
    int getSelectionCount();
    HashSet<Integer> getSelection();
}
