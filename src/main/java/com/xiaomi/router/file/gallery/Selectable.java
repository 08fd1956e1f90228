/*
 * A contract for list views whose items can be selected for the action-bar edit menu.
 * Implementations report selection changes, taps and long presses to a single SelectableListener,
 * and they expose counts, items and bulk selection so the menu can act on them.
 */
package com.xiaomi.router.file.gallery;

import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditor.EditMenuCallback;

public interface Selectable extends EditMenuCallback {

    void setListener(SelectableListener listener);

    void selectItem(int position);

    Object getItem(int position);

    void clearSelection();

    boolean hasSelection();

    void selectAll();

    int getSelectedCount();

    int getItemCount();

    interface SelectableListener {
        void onSelectionChanged();

        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}
