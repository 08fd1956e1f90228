/*
 * Callbacks an action reports to: start, status updates with an untyped argument, and end.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

public interface IAction$IActionListener {
    public void onActionStart(IAction action);

    public void onActionUpdate(IAction action, ActionStatus status, Object arg);

    public void onActionEnd(IAction action);
}
