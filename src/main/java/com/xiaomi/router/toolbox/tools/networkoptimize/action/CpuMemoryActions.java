/*
 * Pairs a scan that checks router uptime with an optimize step that only reports that a reboot is
 * needed. The scan fetches router info for the current router and marks itself selected when
 * uptime exceeds two days. Its createAction passes its info and result message into
 * CpuMemoryOptimizeAction, and both report a weight of zero.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;

import java.util.concurrent.TimeUnit;

public class CpuMemoryActions {
    /**
     * Builds the title, description and icon passed to the scan's constructor.
     */
    static BaseAction.ActionInfo createInfo(Context context) {
        BaseAction.ActionInfo info = new BaseAction.ActionInfo();
        info.title = context.getString(R.string.network_optimize_cpu_memory_title);
        info.desc = context.getString(R.string.network_optimize_cpu_memory_desc);
        info.icon = R.drawable.jiasu_cpu;
        return info;
    }

    public static class CpuMemoryScanAction extends ScanAction {

        public CpuMemoryScanAction(Context context) {
            super(context, createInfo(context));
        }

        @Override
        protected RunnableAction createAction() {
            return new CpuMemoryOptimizeAction(context, info, message);
        }

        @Override
        public float getDuration() {
            // TimeUnit gives 2000, returned as a float, so the duration is in milliseconds.
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_scan_cpu_memory_step1)
            };
        }

        /**
         * Two days in seconds (172800); comparing it with response.upTime treats upTime as
         * seconds.
         */
        private static final long uptimeThreshold = TimeUnit.DAYS.toSeconds(2);

        @Override
        public void start() {
            super.start();

            // The request completes asynchronously, so start returns before selected and message
            // are set.
            RouterApi.fetchRouterInfo(RouterBridge.getInstance().getCurrentRouter().routerPrivateId,
                    new ApiRequest.ApiCallback<SystemResponseData.RouterInfoResponse>() {
                @Override
                public void onSuccess(SystemResponseData.RouterInfoResponse response) {
                    // Example: an upTime of 200000 exceeds 172800, so the step is selected and
                    // asks for optimization; exactly 172800 counts as fine.
                    if (response.upTime > uptimeThreshold) {
                        selected = true;
                        message = context.getString(R.string.network_optimize_scan_result_need_optimize);
                    } else {
                        selected = false;
                        message = context.getString(R.string.network_optimize_scan_result_ok);
                    }
                    CpuMemoryScanAction.this.onSuccess(message);
                }

                @Override
                public void onFailure(RouterError error) {
                    // The router error is wrapped in an Exception built from its text so it goes
                    // through the usual failure path.
                    CpuMemoryScanAction.this.onFailure(new Exception(error.toString()));
                }
            });
        }

        @Override
        public int getWeight() {
            return 0;
        }
    }


    public static class CpuMemoryOptimizeAction extends ToggleableAction {

        public CpuMemoryOptimizeAction(Context context, ActionInfo info, String scanMessage) {
            super(context, info);
            // Starts with the scan's message so the scan result shows until start replaces it.
            this.message = scanMessage;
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
        public String getDesc() {
            return context.getString(R.string.network_optimize_cpu_memory_desc);
        }

        @Override
        public void start() {
            super.start();
            // Replaces the message set by ToggleableAction.start. No router call is made, so the
            // action succeeds at once with a reboot notice.
            message = context.getString(R.string.network_optimize_need_reboot);
            onSuccess(null);
        }

        @Override
        public int getWeight() {
            return 0;
        }
    }

}
