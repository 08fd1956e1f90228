/*
 * Waits for an animation to end, then runs the drag-start step held in postAction, which is a
 * DragStartRunnable that reads this listener's fields directly. If the dragged view has not been
 * sized yet, the step is posted to that view's message queue so that it runs later instead of
 * right away.
 */
package com.xiaomi.router.file.directory;

import android.animation.Animator;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

class DragStartListener implements Animator.AnimatorListener {

    final WindowManager windowManager;
    Runnable postAction;
    final FrameLayout frameLayout;
    final View targetView;
    final DirectoryFragment fragment;

    DragStartListener(final DirectoryFragment fragment,
                      final View mDragView,
                      final FrameLayout frameLayout,
                      final WindowManager windowManager) {
        this.fragment = fragment;
        this.targetView = mDragView;
        this.frameLayout = frameLayout;
        this.windowManager = windowManager;
        postAction = new DragStartRunnable(this);
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // A zero width means the view has no size yet, and Bitmap.createBitmap rejects a zero
        // size, so the snapshot step is deferred.
        if (targetView.getWidth() == 0) {
            targetView.post(postAction);
        } else {
            postAction.run();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
