/*
 * Callback a digit render calls when it has finished.
 */
package com.xiaomi.router.module.channelselect.widget;

public interface OnAnimationListener {

    void onAnimationEnd();
}
