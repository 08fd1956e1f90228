/*
 * Lifecycle states a detection action moves through, starting at NONE.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

public enum ActionStatus {
    NONE,
    WAITING,
    START,
    SUCCESS,
    KILLED,
    FAIL
}
