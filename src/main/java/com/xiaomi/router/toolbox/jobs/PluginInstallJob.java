/*
 * Installs a plugin package on a router and reports each step as a ToolStateHolder on the default
 * EventBus. Building the job posts WAITING_TO_INSTALL. execute posts INSTALLING and asks the
 * router to fetch the package. If that trigger succeeds, queryStatus polls the install status once
 * a second through a Handler until the router reports done or failed. The installing flag is
 * shared with subclasses, and an optional ToolCallback mirrors the polling results.
 */
package com.xiaomi.router.toolbox.jobs;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.ToolApi;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.job.BaseJob;
import com.xiaomi.router.toolbox.ToolManager;
import com.xiaomi.router.toolbox.ToolStateHolder;
import com.xiaomi.router.toolbox.ToolStatus;
import com.xiaomi.router.toolbox.tools.MpkTool;

public class PluginInstallJob extends BaseJob {
    public static final String JOB_NAME = "PLUGIN_INSTALL";
    /**
     * Used both as the Handler message code that triggers the next poll and as the starting
     * progress value in the states posted by this job.
     */
    public static final int ZERO_CODE = 0;
    /**
     * Carries only the delayed poll messages; handleMessage turns each one into a queryStatus
     * call.
     */
    private final Handler handler;
    private final ToolManager.ToolCallback listener;

    /**
     * True from execute until a terminal status or terminal error; a successful trigger leaves it
     * true while polling runs.
     */
    protected boolean installing;
    protected String routerId;
    protected MpkTool tool;

    public PluginInstallJob(MpkTool tool) {
        this(tool, null);
    }

    public PluginInstallJob(MpkTool tool, ToolManager.ToolCallback listener) {
        this.routerId = tool.getDeviceId();
        this.tool = tool;
        this.listener = listener;
        // The no-argument Handler binds to the Looper of the thread running the constructor, so
        // that thread needs a Looper, and the delayed polls run on it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == ZERO_CODE) {
                    queryStatus();
                }
            }
        };
        // Posted at construction time, before the job runs, so the UI can show the tool as queued.
        ToolStateHolder states = new ToolStateHolder(tool, ToolStatus.WAITING_TO_INSTALL, ZERO_CODE);
        org.greenrobot.eventbus.EventBus.getDefault().post(states);
    }

    @Override
    public void execute() {
        ToolStateHolder states = new ToolStateHolder(tool, ToolStatus.INSTALLLING, ZERO_CODE);
        org.greenrobot.eventbus.EventBus.getDefault().post(states);
        RouterLog.info3(String.format("Start to Install Plugin %s %s", tool.getId(), tool.getTitle()));
        RouterLog.info3(String.format("routerId:%s %s", routerId, tool.getPlugin().mipkUrl));
        installing = true;

        // A successful trigger only starts the first status poll; the outcome of the install comes
        // from queryStatus.
        ToolApi.getPluginUrl(routerId, tool.getId(), tool.getPlugin().mipkUrl,
                new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        RouterLog.info3("trigger successed");
                        queryStatus();

                    }

                    @Override
                    public void onFailure(RouterError error) {
                        // A failed trigger ends the job at once, and the error is attached so
                        // subscribers can show why.
                        installing = false;
                        ToolStateHolder states = new ToolStateHolder(tool, ToolStatus.INSTALL_FAILED, ZERO_CODE);
                        states.setError(error);
                        org.greenrobot.eventbus.EventBus.getDefault().post(states);
                        RouterLog.info3("trigger failed");
                    }
                }
        );
    }

    @Override
    public void cancel() {
        // Only re-posts the waiting state; the installing flag and any queued poll message are
        // left as they are.
        ToolStateHolder states = new ToolStateHolder(tool, ToolStatus.WAITING_TO_INSTALL);
        org.greenrobot.eventbus.EventBus.getDefault().post(states);
    }

    @Override
    public boolean isProcessing() {
        return installing;
    }


    /**
     * Reads the first entry of the status list and picks one of three branches: finished, failed,
     * or still running, in which case another poll is scheduled.
     */
    protected void queryStatus() {
        ToolApi.getMpkInstallStatus(routerId, tool.getId(),
                new ApiRequest.Callback2<ToolResponseData.MpkInstallStatus>() {
                    @Override
                    public void onSuccess(ToolResponseData.MpkInstallStatus response) {
                        // status 4 安装完成，0 安装失败，其余为进行中
                        if (response.data.get(0).status == 4) {
                            ToolStateHolder states = new ToolStateHolder(tool, ToolStatus.INSTALLED);
                            org.greenrobot.eventbus.EventBus.getDefault().post(states);
                            // Drops any poll already queued, so no further status query follows a
                            // finished install.
                            handler.removeMessages(ZERO_CODE);
                            if (listener != null) {
                                // On success the listener gets onStarted; on failure it gets
                                // onFinished.
                                listener.onStarted();
                            }
                            installing = false;
                            RouterLog.info3("install success");
                        } else if (response.data.get(0).status == 0) {
                            installing = false;
                            ToolStateHolder states = new ToolStateHolder(tool, ToolStatus.INSTALL_FAILED);
                            org.greenrobot.eventbus.EventBus.getDefault().post(states);
                            if (listener != null) {
                                listener.onFinished();
                            }
                            RouterLog.info3("install fail");
                        } else {
                            // Example: status 2 with progress 40 posts INSTALLING with 40, calls
                            // onProgress(40), and queues message 0, whose handleMessage calls
                            // queryStatus again after 1000 ms.
                            ToolStateHolder states = new ToolStateHolder(tool, ToolStatus.INSTALLLING, response.data.get(0).progress);
                            org.greenrobot.eventbus.EventBus.getDefault().post(states);
                            handler.sendEmptyMessageDelayed(ZERO_CODE, 1000);
                            if (listener != null) {
                                listener.onProgress(response.data.get(0).progress);
                            }
                            RouterLog.info8("install progress {}", response.data.get(0).progress);
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        // Only this error stops polling and marks the install failed. Any other
                        // error queues another query after 1000 ms, with no retry limit.
                        if (error == RouterError.ERROR_DATACENTER_API_NOT_EXIST) {
                            installing = false;
                            ToolStateHolder states = new ToolStateHolder(tool, ToolStatus.INSTALL_FAILED);
                            states.setError(error);
                            org.greenrobot.eventbus.EventBus.getDefault().post(states);
                        } else {
                            handler.sendEmptyMessageDelayed(ZERO_CODE, 1000);
                        }
                    }
                }
        );
    }

    @Override
    public String getTag() {
        return JOB_NAME;
    }
}
