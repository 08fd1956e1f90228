/*
 * Contract for an item source that switches modes, exposes items and counts, and tracks a
 * selection. It reports checks, unchecks and selection changes to a listener, and it also acts as
 * an action-bar edit menu callback.
 */
package com.xiaomi.router.file.gallery;

import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditor;

public interface SelectableDataSource extends ActionBarEditor.EditMenuCallback {
    void setMode(int i);

    int getCount();

    Object getItem(int i);

    void clearSelection2();

    int getSelectedCount();

    void selectAll();

    boolean isSelectionMode();

    void setSelectionListener(SelectionListener selectionListener);

    interface SelectionListener {
        void onItemChecked(int i);

        void onItemUnchecked(int i);

        void onSelectionChanged();
    }
}
