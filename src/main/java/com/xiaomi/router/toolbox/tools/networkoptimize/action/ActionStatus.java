/*
 * Lifecycle states an optimize action passes through, from idle to finished.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

public enum ActionStatus {
    NONE,
    WAITING,
    START,
    SUCCESS,
    FAIL
}
