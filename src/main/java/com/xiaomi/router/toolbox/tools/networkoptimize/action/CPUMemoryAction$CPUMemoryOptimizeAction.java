/*
 * Optimization step for the CPU and memory check that makes no router request. start sets its
 * message from a string resource and reports success at once. Its weight is one second in
 * milliseconds, half that of the scan, and it adds nothing to the score.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import java.util.concurrent.TimeUnit;

public class CPUMemoryAction$CPUMemoryOptimizeAction extends OptimizeAction
{
    public CPUMemoryAction$CPUMemoryOptimizeAction(final Context context, final BaseAction$ActionConfig config, final String message) {
        super(context, config);
        // Carries the scan's message until start replaces it.
        this.message = message;
    }
    
    @Override
    public float getWeight() {
        return (float)TimeUnit.SECONDS.toMillis(1L);
    }
    
    @Override
    public String[] getSteps() {
        return new String[] { this.context.getString(2131232127) };
    }
    
    @Override
    public String getTitle() {
        return this.context.getString(2131232109);
    }
    
    @Override
    public String getSummary() {
        return this.context.getString(2131232108);
    }
    
    @Override
    public void start() {
        super.start();
        this.message = this.context.getString(2131232120);
        this.onSuccess(null);
    }
    
    @Override
    public int getScore() {
        return 0;
    }
}
