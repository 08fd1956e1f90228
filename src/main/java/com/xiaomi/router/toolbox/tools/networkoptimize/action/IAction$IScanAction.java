/*
 * A scan action that says whether it can be optimized and supplies the optimize action.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

public interface IAction$IScanAction extends IAction {
    public boolean isOptimizable();

    public IAction$IOptimizeAction getOptimizeAction();
}
