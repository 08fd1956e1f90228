/*
 * Turns the dragged view into a bitmap kept on the fragment and removes the overlay frame from the
 * window. It then passes the list's checked positions to the presenter. Finally it either cancels
 * the drag, when the finger is already lifted, or starts a platform drag on the file list.
 */
package com.xiaomi.router.file.directory;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.xiaomi.router.common.widget.ListViewChoiceHelper;

class DragStartRunnable implements Runnable {
    final DragStartListener listener;

    DragStartRunnable(DragStartListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Restores full opacity first, so the snapshot is not drawn faded.
        listener.targetView.setAlpha(1.0f);
        Bitmap bitmap = Bitmap.createBitmap(listener.targetView.getWidth(),
                listener.targetView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        listener.targetView.layout(listener.targetView.getLeft(), listener.targetView.getTop(),
                listener.targetView.getRight(), listener.targetView.getBottom());
        listener.targetView.draw(canvas);
        listener.fragment.dragBitmap = bitmap;
        // Hides the overlay before removing it from the window.
        listener.frameLayout.setAlpha(0);
        listener.windowManager.removeView(listener.frameLayout);
        listener.fragment.presenter.syncCheckedState(listener.fragment.mFileListView,
                ListViewChoiceHelper.getCheckedPositions(listener.fragment.mFileListView));
        final Rect rect = new Rect();
        listener.fragment.mFileListView.getGlobalVisibleRect(rect);
        // With no recorded touch, or a last touch that was a release, the user let go during the
        // animation, so batch and selection mode are left instead of dragging.
        if (listener.fragment.lastTouchEvent == null ||
                listener.fragment.lastTouchEvent.getAction() == MotionEvent.ACTION_UP) {
            listener.fragment.dragging = false;
            listener.fragment.adapter.setBatchMode(false, true);
            listener.fragment.exitSelectionMode();
        } else {
            // The shadow gets the touch x relative to the list's on-screen left edge, e.g. rawX
            // 300 with rect.left 40 gives 260.
            listener.fragment.mFileListView.startDrag(null,
                    listener.fragment.new FileDragShadowBuilder(listener.fragment.touchRawX - rect.left),
                    listener.fragment.buildDragState(), 0);
        }
    }
}
