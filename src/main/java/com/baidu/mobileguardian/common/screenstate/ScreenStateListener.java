/*
 * Callbacks ScreenStateMonitor invokes on screen on/off and user-present changes.
 */
package com.baidu.mobileguardian.common.screenstate;

public interface ScreenStateListener {
    void onScreenChanged(boolean screenOn);

    void onUserPresent();
}
