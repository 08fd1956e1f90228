/*
 * Checks how long the router has been running and offers an optimization that only asks for a
 * reboot. The scan queries system info and marks optimization as needed when uptime exceeds two
 * days. Its result message is handed to the optimize task through createTask, and that task
 * replaces it with a reboot notice and succeeds at once. Both steps score zero.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.SystemApi;
import com.xiaomi.router.common.application.RouterBridge;

import java.util.concurrent.TimeUnit;

public class CpuMemoryAction {

    static BaseAction.ActionInfo createInfo(Context context) {
        BaseAction.ActionInfo info = new BaseAction.ActionInfo();
        info.title = context.getString(R.string.network_optimize_cpu_memory_title);
        info.description = context.getString(R.string.network_optimize_cpu_memory_desc);
        info.iconRes = R.drawable.jiasu_cpu;
        return info;
    }

    public static class CpuMemoryScan extends ScanAction {

        /**
         * Two days in seconds, 172800, compared against the uptime the router reports.
         */
        private static final long UPTIME_THRESHOLD_SECONDS = TimeUnit.DAYS.toSeconds(2);

        public CpuMemoryScan(Context context) {
            super(context, createInfo(context));
        }

        @Override
        public float getDuration() {
            // Two seconds, 2000, which BaseAction uses as the animator length in milliseconds, so
            // the result is reported no sooner than that.
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_scan_cpu_memory_step1)
            };
        }

        @Override
        public void start() {
            super.start();
            SystemApi.getSystemInfo(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<SystemResponseData.RouterInfoResponse>() {
                @Override
                public void onSuccess(SystemResponseData.RouterInfoResponse response) {
                    // 检查路由器的UpTime，如果大于2天，则需要优化
                    if (response.upTime > UPTIME_THRESHOLD_SECONDS) {
                        scanNeeded = true;
                        message = context.getString(R.string.network_optimize_scan_result_need_optimize);
                    } else {
                        scanNeeded = false;
                        message = context.getString(R.string.network_optimize_scan_result_ok);
                    }
                    // The call is qualified because inside the callback the name onSuccess
                    // resolves to the callback's own method, so the outer action's onSuccess must
                    // be reached through CpuMemoryScan.this.
                    CpuMemoryScan.this.onSuccess(message);
                }

                @Override
                public void onError(RouterError error) {
                    onFail(new Exception(error.toString()));
                }
            });
        }

        @Override
        protected SwitchableAction createTask() {
            // Built after the scan so that the message from the scan result is available; info is
            // reused for the task's icon.
            return new CpuMemoryOptimize(context, info, message);
        }

        @Override
        public int getScanScore() {
            return 0;
        }
    }

    public static class CpuMemoryOptimize extends SwitchableBaseAction {

        public CpuMemoryOptimize(Context context, ActionInfo info, String message) {
            super(context, info);
            this.message = message;
        }

        @Override
        public float getDuration() {
            return TimeUnit.SECONDS.toMillis(1);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_optimize_memory_step1)
            };
        }

        @Override
        public String getTitle() {
            return context.getString(R.string.network_optimize_cpu_memory_title);
        }

        @Override
        public String getDescription() {
            return context.getString(R.string.network_optimize_cpu_memory_desc);
        }

        @Override
        public void start() {
            super.start();

            // Set after super.start, which writes the generic optimized message, so this reboot
            // notice is the message that gets reported.
            message = context.getString(R.string.network_optimize_need_reboot);
            // Succeeds immediately, but the listener still hears onFinished only when the
            // one-second animation reaches full progress.
            onSuccess(null);
        }

        @Override
        public int getOptimizeScore() {
            return 0;
        }
    }
}
