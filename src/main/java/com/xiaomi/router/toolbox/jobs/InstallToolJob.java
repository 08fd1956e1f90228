/*
 * Runs a plugin install on the router as a queued job and reports each stage as an
 * MpkStatusChangeEvent posted on EventBus. The constructor posts WAITING_TO_INSTALL. run() posts
 * INSTALLLING and asks ToolApi to install from the plugin's mipkUrl, and once that call succeeds
 * it starts queryInstallStatus(). queryInstallStatus() polls once a second through the handler
 * until the router reports a finished or failed state. Both callbacks share the installing flag,
 * which isRunning() returns.
 */
package com.xiaomi.router.toolbox.jobs;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.ToolResponseData.MpkInstallStatus;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.jobqueue.BaseJob;
import com.xiaomi.router.toolbox.MpkStatusChangeEvent;
import com.xiaomi.router.toolbox.ToolStatus;
import com.xiaomi.router.toolbox.tools.MPKTool;

import de.greenrobot.event.EventBus;

public class InstallToolJob extends BaseJob {

    protected String routerId;
    protected MPKTool tool;
    /**
     * True from the start of run() until an outcome that ends the job: a failed trigger, a final
     * status of 4 or 0, or the API-not-exist error. Any other query failure leaves it true while
     * polling goes on.
     */
    protected boolean installing;
    final Handler handler;

    public InstallToolJob(MPKTool tool) {
        routerId = tool.getRouterId();
        this.tool = tool;
        // The Handler binds to the Looper of the thread that builds the job, so the job must be
        // built on a thread with a Looper, and delayed polls run on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Message 0 polls the install status again
                    case 0:
                        queryInstallStatus();
                }
            }
        };

        MpkStatusChangeEvent mpkEvent = new MpkStatusChangeEvent(this.tool,
                ToolStatus.WAITING_TO_INSTALL, 0);
        EventBus.getDefault().post(mpkEvent);
    }

    @Override
    public void run() {
        MpkStatusChangeEvent mpkEvent = new MpkStatusChangeEvent(tool,
                ToolStatus.INSTALLLING, 0);
        EventBus.getDefault().post(mpkEvent);

        MyLog.debug(String.format("Start to Install Plugin %s %s", tool.getKey(), tool
                .getTitle()));
        MyLog.debug(String.format("routerId:%s %s", routerId, tool.getPlugin().mipkUrl));
        // Set before the request so isRunning() is already true while the trigger call is in
        // flight.
        installing = true;
        ToolApi.installTool(routerId, tool.getKey(),
                tool.getPlugin().mipkUrl, new ApiRequest.Listener<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        MyLog.debug("trigger successed");
                        // A successful trigger only means the router accepted the request, so
                        // progress has to come from polling.
                        queryInstallStatus();
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        installing = false;
                        MpkStatusChangeEvent mpkEvent = new MpkStatusChangeEvent(tool,
                                ToolStatus.INSTALL_FAILED, 0);
                        mpkEvent.setError(error);
                        EventBus.getDefault().post(mpkEvent);
                        MyLog.debug("trigger failed");
                    }
                });
    }

    /**
     * Reads only the first entry of the reply. Status 4 posts INSTALLED and stops polling, and 0
     * posts INSTALL_FAILED. Any other value posts its progress and schedules message 0 one second
     * later, which calls this method again. An empty data list throws.
     */
    protected void queryInstallStatus() {
        ToolApi.getInstallStatus(routerId, tool.getKey(), new ApiRequest.Listener<MpkInstallStatus>() {
            @Override
            public void onSuccess(MpkInstallStatus status) {
                if (status.data.get(0).status == 4) {
                    MpkStatusChangeEvent mpkEvent = new MpkStatusChangeEvent(tool,
                            ToolStatus.INSTALLED);
                    EventBus.getDefault().post(mpkEvent);
                    handler.removeMessages(0);
                    installing = false;
                    MyLog.debug("install success");
                } else if (status.data.get(0).status == 0) {
                    installing = false;
                    MpkStatusChangeEvent mpkEvent = new MpkStatusChangeEvent(tool,
                            ToolStatus.INSTALL_FAILED);
                    EventBus.getDefault().post(mpkEvent);
                    MyLog.debug("install fail");
                } else {
                    MpkStatusChangeEvent mpkEvent = new MpkStatusChangeEvent(tool,
                            ToolStatus.INSTALLLING, status.data.get(0).progress);
                    EventBus.getDefault().post(mpkEvent);
                    handler.sendEmptyMessageDelayed(0, 1000);
                    MyLog.debugFormat("install progress {}", status.data.get(0).progress);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                // Only this error ends the job when a query fails. Every other error is retried
                // after one second, so brief failures keep the polling alive.
                if(error == RouterError.ERROR_DATACENTER_API_NOT_EXIST){
                    installing = false;
                    MpkStatusChangeEvent mpkEvent = new MpkStatusChangeEvent(tool,
                            ToolStatus.INSTALL_FAILED);
                    mpkEvent.setError(error);
                    EventBus.getDefault().post(mpkEvent);
                }else {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        });
    }

    /**
     * Posts the same waiting state as the constructor, but without the progress argument.
     */
    @Override
    public void onQueued() {
        MpkStatusChangeEvent mpkEvent = new MpkStatusChangeEvent(tool,
                ToolStatus.WAITING_TO_INSTALL);
        EventBus.getDefault().post(mpkEvent);
    }

    @Override
    public boolean isRunning() {
        return installing;
    }


}
