/*
 * Null-checked wrappers that attach or detach a global layout listener on a view's tree observer;
 * removal uses the older removeGlobalOnLayoutListener call, so the same listener instance must be
 * passed to both.
 */
package com.xiaomi.router.mediafilepicker;

import android.view.View;
import android.view.ViewTreeObserver;

public class ViewTreeObserverHelper {

    public static void addGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer != null) {
            observer.addOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer != null) {
            observer.removeGlobalOnLayoutListener(onGlobalLayoutListener);
        }
    }
}
