package com.xiaomi.router.module.channelselect.widget;

/**
 * Listener to alert when a digit effect ends.
 */
public interface EndListener {
    /**
     * Called when a digit effect finishes. The effects shown call it once and then drop their
     * reference.
     */
    void onEnd();
}
