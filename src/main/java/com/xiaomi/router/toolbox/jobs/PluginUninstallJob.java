/*
 * Removes a plugin from a router and reports its state on the default EventBus. Building the job
 * posts WAITING_TO_UNINSTALL. execute posts UNISTALLING and makes a single router request whose
 * callback posts either UNINSTALLED or UNINSTALL_FAILED. There is no polling: the callback's
 * outcome is taken as final.
 */
package com.xiaomi.router.toolbox.jobs;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.job.BaseJob;
import com.xiaomi.router.toolbox.ToolStateHolder;
import com.xiaomi.router.toolbox.ToolStatus;
import com.xiaomi.router.toolbox.tools.MpkTool;

public class PluginUninstallJob extends BaseJob {
    public static final String JOB_NAME = "PLUGIN_UNINSTALL";

    protected String routerId;
    protected MpkTool tool;
    /**
     * True only between the start of execute and the request's callback; isProcessing reports it.
     */
    private boolean uninstalling;

    public PluginUninstallJob(MpkTool tool) {
        this.routerId = tool.getDeviceId();
        this.tool = tool;
        this.uninstalling = false;
        // Posted when the job is built, ahead of execute, so the tool shows as queued.
        ToolStateHolder states = new ToolStateHolder(this.tool, ToolStatus.WAITING_TO_UNINSTALL);
        org.greenrobot.eventbus.EventBus.getDefault().post(states);
    }

    @Override
    public void execute() {
        uninstalling = true;
        ToolStateHolder states = new ToolStateHolder(tool, ToolStatus.UNISTALLING);
        org.greenrobot.eventbus.EventBus.getDefault().post(states);
        RouterLog.debug3(String.format("uninstalling tool %s %s", tool.getId(), tool.getTitle()));
        // Any successful reply to this request counts as a completed uninstall; no status is read
        // from the response.
        ToolApi.getPluginStatus(routerId, tool.getId(), new ApiRequest.Callback2<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                ToolStateHolder states = new ToolStateHolder(tool, ToolStatus.UNINSTALLED);
                org.greenrobot.eventbus.EventBus.getDefault().post(states);
                uninstalling = false;
                RouterLog.debug3("uninstall success");
            }

            @Override
            public void onFailure(RouterError error) {
                // The failure state carries the RouterError so subscribers can report the cause.
                ToolStateHolder states = new ToolStateHolder(tool, ToolStatus.UNINSTALL_FAILED);
                states.setError(error);
                org.greenrobot.eventbus.EventBus.getDefault().post(states);
                uninstalling = false;
                RouterLog.debug3("uninstall fail");
            }
        });
    }

    @Override
    public void cancel() {

    }

    @Override
    public boolean isProcessing() {
        return uninstalling;
    }

    @Override
    public String getTag() {
        return JOB_NAME;
    }
}
