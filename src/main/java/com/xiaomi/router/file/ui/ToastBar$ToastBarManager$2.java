/*
 * Runs once after the bar's container lays out and starts the bar's in animation. It then
 * schedules dismissal, unless the bar waits for a click or has a duration of -1.
 */
package com.xiaomi.router.file.ui;

import android.os.Build;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;

class ToastBar$ToastBarManager$2 implements ViewTreeObserver.OnGlobalLayoutListener {
    final ToastBar$ToastBarManager manager;
    final ToastBar bar;

    ToastBar$ToastBarManager$2(ToastBar$ToastBarManager manager, ToastBar bar) {
        this.manager = manager;
        this.bar = bar;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself on the first layout pass so later layouts do not restart the
        // animation. Releases before API 16 only offer the older method name.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            bar.container.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        } else {
            bar.container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        Animation animation = bar.getInAnimation();
        if (animation != null) {
            bar.getView().startAnimation(animation);
        }

        long delay;
        // Auto-dismiss unless the bar waits for a click (type 2).
        if (bar.duration != -1 && bar.type != 2) {
            if (animation != null) {
                delay = animation.getDuration();
            } else {
                delay = 0;
            }

            // The wait includes the slide in, so a 500 ms animation with a 3000 ms duration
            // dismisses the bar after 3500 ms.
            manager.sendToast(bar, 3, delay + bar.duration);
        }
    }
}
