/*
 * Runs a plugin uninstall on the router as a queued job, where a single ToolApi call decides the
 * outcome and no status polling follows. The constructor posts WAITING_TO_UNINSTALL, and run()
 * posts UNISTALLING and issues the call. The listener then posts UNINSTALLED, or UNINSTALL_FAILED
 * with the error attached. The running flag, read by isRunning(), covers the span from run() to
 * either callback.
 */
package com.xiaomi.router.toolbox.jobs;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.jobqueue.BaseJob;
import com.xiaomi.router.toolbox.MpkStatusChangeEvent;
import com.xiaomi.router.toolbox.ToolStatus;
import com.xiaomi.router.toolbox.tools.MPKTool;

import de.greenrobot.event.EventBus;

public class UninstallToolJob extends BaseJob {

    protected String routerId;
    protected MPKTool tool;
    boolean running;

    public UninstallToolJob(MPKTool tool) {
        routerId = tool.getRouterId();
        this.tool = tool;
        running = false;
        MpkStatusChangeEvent mpkEvent = new MpkStatusChangeEvent(this.tool,
                ToolStatus.WAITING_TO_UNINSTALL);
        EventBus.getDefault().post(mpkEvent);
    }

    @Override
    public void run() {
        // Raised before any event or request, so the queue sees the job as busy for the whole
        // call.
        running = true;
        MpkStatusChangeEvent mpkEvent = new MpkStatusChangeEvent(tool,
                ToolStatus.UNISTALLING);
        EventBus.getDefault().post(mpkEvent);

        MyLog.info(String.format("uninstalling tool %s %s", tool.getKey(), tool
                .getTitle()));
        ToolApi.uninstallTool(routerId,
                tool.getKey(), new ApiRequest.Listener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        MpkStatusChangeEvent mpkEvent = new MpkStatusChangeEvent(tool,
                                ToolStatus.UNINSTALLED);
                        EventBus.getDefault().post(mpkEvent);
                        // Cleared after the event is posted, in both callbacks, so the job stops
                        // counting as running only once subscribers have been told.
                        running = false;
                        MyLog.info("uninstall success");
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        MpkStatusChangeEvent mpkEvent = new MpkStatusChangeEvent(tool,
                                ToolStatus.UNINSTALL_FAILED);
                        mpkEvent.setError(error);
                        EventBus.getDefault().post(mpkEvent);
                        running = false;
                        MyLog.info("uninstall fail");
                    }
                });
    }

    /**
     * Left empty because the constructor has already posted the waiting state.
     */
    @Override
    public void onQueued() {
    }

    @Override
    public boolean isRunning() {
        return running;
    }


}
