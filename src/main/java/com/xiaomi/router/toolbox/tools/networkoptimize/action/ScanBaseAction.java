/*
 * Shared base for scan steps. It sets result to a scanning string when started and to a fixed
 * string on failure. It exposes the needsOptimize flag, which subclasses set in their callbacks,
 * as the auto-run signal. It builds the matching optimize runner lazily, once per instance.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.R;

public class ScanBaseAction extends BaseAction implements Action.ScanAction {

    /**
     * Written by subclass callbacks and read by isAutoRunnable, so it only means something once
     * the scan has finished.
     */
    protected boolean needsOptimize;
    private Action.OptimizeRunner optimizeTask;

    public ScanBaseAction(Context context, ActionConfig config) {
        super(context, config);
        result = "";
    }

    @Override
    public int getPriority() {
        return 0;
    }

    protected Action.OptimizeRunner createOptimizeTask() {
        // Default for scans without an optimize step. Because the result is null,
        // createOptimizeAction calls this again on every request.
        return null;
    }

    @Override
    public Action.OptimizeRunner createOptimizeAction() {
        // The first non-null runner is cached. It captures the scan's result at that moment, and
        // later calls return the same instance.
        if (optimizeTask == null) {
            optimizeTask = createOptimizeTask();
        }
        return optimizeTask;
    }

    @Override
    public boolean isAutoRunnable() {
        return needsOptimize;
    }

    @Override
    protected void fail(Exception ex) {
        // Replaced before super.fail, so whatever the scan wrote earlier is lost on failure.
        result = context.getString(R.string.network_optimize_scan_result_ok);
        super.fail(ex);
    }

    @Override
    public void start() {
        // Set before super.start(), so it is the result in place while the request is pending.
        result = context.getString(R.string.network_optimize_scaning);
        super.start();
    }
}
