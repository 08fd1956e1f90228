package com.xiaomi.router.file.ui;

import java.util.HashSet;

/**
 * Read-only access to the checked row positions of an editable list.
 */
public interface EditableListView$IEditableListViewCheckable {
    HashSet<Integer> getCheckedPositions();
}
