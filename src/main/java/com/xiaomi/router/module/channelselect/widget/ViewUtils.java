/*
 * Removes a global-layout listener, printing rather than throwing any Exception, such as the
 * IllegalStateException a dead ViewTreeObserver raises.
 */
package com.xiaomi.router.module.channelselect.widget;

import android.view.ViewTreeObserver;

public class ViewUtils {
    public static void removeLayoutListener(ViewTreeObserver vto, ViewTreeObserver.OnGlobalLayoutListener listener) {
        try {
            vto.removeOnGlobalLayoutListener(listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
