/*
 * Runnable action whose enabled flag defaults to true and is changed through setEnabled. start
 * sets the optimized message after the base start, and subclasses may overwrite it.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.R;

public class ToggleableAction extends BaseAction implements Action.RunnableAction {
    protected boolean enabled = true;

    public ToggleableAction(Context context, ActionInfo info) {
        super(context, info);
    }

    @Override
    public int getWeight() {
        // Default weight of zero; every subclass shown returns its own value.
        return 0;
    }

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

    @Override
    protected void onSuccess(Object message) {
        super.onSuccess(message);
    }

    @Override
    protected void onFailure(Exception e) {
        super.onFailure(e);
    }
}
