/*
 * Keeps the last-toggled selected grid item in view. On each layout pass it records that item's
 * bottom and height while the grid is at its tallest height so far. Once the grid has shrunk and
 * the item's bottom lies past the grid's bottom, it posts a ScrollRunnable.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;
import android.view.ViewTreeObserver;

import com.xiaomi.router.common.util.ViewHelper;

class GroupDetailFragment$LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    int targetBottom;
    int itemHeight;
    private int lastGridHeight;

    final GroupDetailFragment outer;

    GroupDetailFragment$LayoutListener(GroupDetailFragment outer) {
        this.outer = outer;
        this.lastGridHeight = 0;
    }

    @Override
    public void onGlobalLayout() {
        // Keeps the tallest grid height seen so far, so a smaller current height shows that the
        // grid has shrunk since the item was measured.
        lastGridHeight = Math.max(lastGridHeight, outer.mGridView.getHeight());
        if (outer.adapter == null ||
                !outer.adapter.isSelected(outer.adapter.getLastToggledPosition())) {
            return;
        } else {
            // get focused view as origin target to focus
            View targetView = ViewHelper.getVisibleChildAt(outer.mGridView, outer.adapter.getLastToggledPosition());
            // wait grid view to render then scroll grid view a little bit higher
            if (outer.mGridView.getHeight() == lastGridHeight && targetView != null) {
                // These are recorded only at full height and read later by ScrollRunnable, so the
                // scroll uses values from an earlier layout pass.
                targetBottom = targetView.getBottom();
                itemHeight = targetView.getHeight();
            } else {
                if (targetView != null && targetView.getBottom() > outer.mGridView.getBottom())
                    outer.mGridView.post(new GroupDetailFragment$ScrollRunnable(this));
            }
        }
    }
}
