/*
 * Base for optimize steps that run straight away. It keeps a needs-optimize flag that defaults to
 * true. start() overwrites result with the optimized string after BaseAction.start. Subclasses
 * call super.start() first, so that string stands until their own request reports back.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.R;

public class DirectOptimizeAction extends BaseAction implements Action.OptimizeRunner {

    /**
     * Starts as true, so the task counts as needed until setNeedOptimize(false) is called.
     */
    protected boolean shouldOptimize = true;

    public DirectOptimizeAction(Context context, ActionConfig config) {
        super(context, config);
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void setNeedOptimize(boolean shouldOptimize) {
        this.shouldOptimize = shouldOptimize;
    }

    @Override
    public boolean isNeedOptimize() {
        return shouldOptimize;
    }

    @Override
    protected void fail(Exception ex) {
        super.fail(ex);
    }

    @Override
    protected void succeed(Object resultObj) {
        super.succeed(resultObj);
    }

    @Override
    public void start() {
        super.start();
        // Set after super.start(), so any result given to a subclass constructor is replaced here.
        result = context.getString(R.string.network_optimize_optimized);
    }
}
