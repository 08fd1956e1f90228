/*
 * Scrolls the grid so the recorded item rises past the grid's bottom by at least one item height,
 * then clears the adapter's last toggle.
 */
package com.xiaomi.router.file.mediafilepicker;

class GroupDetailFragment$ScrollRunnable implements Runnable {
    final GroupDetailFragment$LayoutListener listener;

    GroupDetailFragment$ScrollRunnable(GroupDetailFragment$LayoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        GroupDetailFragment$LayoutListener layoutListener = listener;
        // For example, targetBottom 900, grid bottom 800 and itemHeight 150 give 100 + max(100,
        // 150) = 250 px over 500 ms.
        layoutListener.outer.mGridView.smoothScrollBy(layoutListener.targetBottom - listener.outer.mGridView.getBottom() + Math.max(100, listener.itemHeight), 500);
        listener.outer.adapter.clearLastToggled();
    }
}
