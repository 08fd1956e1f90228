/*
 * Callback that FastDigitRender calls once, when its scroll passes its duration.
 */
package com.xiaomi.router.channelselect.widget;

public interface OnAnimationListener {

    void onAnimationEnd();
}
