/*
 * Adds an enabled flag and an integer from notifyListener to IAction.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

public interface IAction$IOptimizeAction extends IAction {
    public boolean isEnabled();

    public int notifyListener();
}
