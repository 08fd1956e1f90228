/*
 * Base for optimize tasks that can be switched on or off. The enabled flag defaults to true, and
 * start sets a generic optimized message after BaseAction.start, which subclasses may overwrite
 * afterwards.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.R;

public class SwitchableBaseAction extends BaseAction implements OptimizeAction.SwitchableAction {

    protected boolean enabled = true;

    public SwitchableBaseAction(Context context, ActionInfo info) {
        super(context, info);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void start() {
        super.start();
        message = context.getString(R.string.network_optimize_optimized);
    }

    /**
     * Only delegates to BaseAction, so the status update and the completion check are unchanged.
     */
    @Override
    protected void onSuccess(Object extra) {
        super.onSuccess(extra);
    }

    @Override
    protected void onFail(Exception e) {
        super.onFail(e);
    }

    @Override
    public int getOptimizeScore() {
        return 0;
    }
}
