/*
 * Callback that a digit renderer invokes when its animation completes.
 */
package com.xiaomi.router.module.channelselect.widget;

public interface OnFinishListener {
    void onFinished();
}
