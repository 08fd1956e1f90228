/*
 * Base for the scan steps. It shows a scanning message while running and replaces the message with
 * the ok text on failure. It reports whether optimization is needed from scanNeeded and caches the
 * optimize step once createTask returns one.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.BaseAction.ActionInfo;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.OptimizeAction.OptionalOptimizeAction;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.OptimizeAction.SwitchableAction;

/**
 * Subclasses set scanNeeded and message in start, then build the matching optimize step in
 * createTask.
 */
public class ScanAction extends BaseAction implements OptionalOptimizeAction {
    /**
     * Starts false and is not reset by start, so a subclass that never sets it reports no
     * optimization needed.
     */
    protected boolean scanNeeded;
    private SwitchableAction task;
    public ScanAction(Context context, ActionInfo info){
        super(context, info);
        message = "";
    }

    @Override
    public SwitchableAction getOptimizeAction() {
        // Built on first request and then reused. Subclasses pass message and other scan data into
        // the new step, so this should be called after the scan has reported. With the default
        // createTask the result stays null and creation is retried on every call.
        if (task == null)
            task = createTask();
        return task;
    }


    @Override
    public void start() {
        message = context.getString(R.string.network_optimize_scaning);
        super.start();
    }



    @Override
    public boolean needsOptimize() {
        return scanNeeded;
    }

    @Override
    public float getWeight() {
        return 0;
    }

    @Override
    public int getScanScore() {
        return 0;
    }

    @Override
    protected void onFail(Exception e) {
        // A failed scan shows the ok-result text, not an error text.
        message = context.getString(R.string.network_optimize_scan_result_ok);
        super.onFail(e);
    }

    protected SwitchableAction createTask() {
        return null;
    }

}
