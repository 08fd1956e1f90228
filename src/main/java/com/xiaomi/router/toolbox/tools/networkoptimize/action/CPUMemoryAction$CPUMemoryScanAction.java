/*
 * Scan step that asks the router for its system info and marks CPU and memory optimization as
 * possible once the reported uptime exceeds two days. The answer sets optimizable and message
 * before onSuccess reports it. createOptimizeAction later builds the matching optimize step from
 * the same config and message. Request errors become an Exception passed to onFailure.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.SystemApi;
import com.xiaomi.router.common.application.RouterBridge;

import java.util.concurrent.TimeUnit;

public class CPUMemoryAction$CPUMemoryScanAction extends ScanAction
{
    /**
     * Two days, 172800 seconds, compared directly with response.upTime.
     */
    static final long scanThresholdSeconds;
    
    public CPUMemoryAction$CPUMemoryScanAction(final Context context) {
        super(context, CPUMemoryAction.createConfig(context));
    }
    
    @Override
    public float getWeight() {
        // Two seconds in milliseconds, a weight relative to the other actions' weights.
        return (float)TimeUnit.SECONDS.toMillis(2L);
    }
    
    @Override
    public String[] getSteps() {
        return new String[] { this.context.getString(2131232140) };
    }
    
    @Override
    public void start() {
        super.start();
        // Uses the router currently selected in RouterBridge. The callback runs later, so
        // optimizable has meaning only after onSuccess.
        SystemApi.getSystemInfo(RouterBridge.getInstance().getCurrentRouter().routerPrivateId, new ApiRequest.Listener<SystemResponseData.RouterInfoResponse>() {
            @Override
            public void onSuccess(final SystemResponseData.RouterInfoResponse response) {
                String message;
                // The comparison is strict, so an uptime of exactly 172800 is not optimizable.
                if (response.upTime > CPUMemoryAction$CPUMemoryScanAction.scanThresholdSeconds) {
                    CPUMemoryAction$CPUMemoryScanAction.this.optimizable = true;
                    message = CPUMemoryAction$CPUMemoryScanAction.this.context.getString(2131232145);
                }
                else {
                    CPUMemoryAction$CPUMemoryScanAction.this.optimizable = false;
                    message = CPUMemoryAction$CPUMemoryScanAction.this.context.getString(2131232147);
                }
                CPUMemoryAction$CPUMemoryScanAction.this.message = message;
                CPUMemoryAction$CPUMemoryScanAction.this.onSuccess(message);
            }
            
            @Override
            public void onError(final RouterError error) {
                CPUMemoryAction$CPUMemoryScanAction.this.onFailure(new Exception(error.toString()));
            }
        });
    }
    
    @Override
    public int getScore() {
        return 0;
    }
    
    @Override
    protected IAction$IOptimizeAction createOptimizeAction() {
        // Passes the scan's message on, so the optimize step starts with it.
        return new CPUMemoryAction$CPUMemoryOptimizeAction(this.context, this.config, this.message);
    }
    
    static {
        scanThresholdSeconds = TimeUnit.DAYS.toSeconds(2L);
    }
}
