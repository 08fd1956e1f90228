/*
 * Finds running downloads on the router and pauses them. The scan skips the check when the router
 * needs an external disk and the cached USB status shows none. Otherwise it asks the download API
 * for file info and counts entries whose status is 1 or 32. A nonzero count keeps the whole
 * response for createTask, which passes it with the message to the optimize task. That task pauses
 * every entry in the list and succeeds once the router confirms. Each step scores 30.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.UDriverUsbStatus;
import com.xiaomi.router.common.api.model.download.DownloadFileInfoResult;
import com.xiaomi.router.common.api.model.download.DownloadPauseTasksResult;
import com.xiaomi.router.common.api.model.download.OngoingDownloadFileInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DownloadApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.RouterStatusCache;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class DownloadAction {

    static BaseAction.ActionInfo createInfo(Context context) {
        BaseAction.ActionInfo info = new BaseAction.ActionInfo();
        info.title = context.getString(R.string.network_optimize_download_title);
        info.description = context.getString(R.string.network_optimize_download_desc);
        info.iconRes = R.drawable.jiasu_xiazai;
        return info;
    }

    public static class DownloadScan extends ScanAction {

        /**
         * Assigned only when the scan counts at least one matching task, and passed as it stands
         * to the optimize task.
         */
        DownloadFileInfoResult downloadInfo;

        public DownloadScan(Context context) {
            super(context, createInfo(context));
        }

        @Override
        public float getDuration() {
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_scan_download_step1),
            };
        }

        @Override
        public void start() {
            super.start();
            // 判断如果usb无硬盘，则不进行扫描
            if (RouterBridge.getInstance().getRouterInfo().isNeedExternalDisk()) {
                // Reads the cached status under the usb_status key; a missing entry is treated the
                // same as having no disk.
                UDriverUsbStatus usbStatus = (UDriverUsbStatus) RouterStatusCache.getInstance().get("usb_status");
                if (usbStatus == null || !usbStatus.hasDisk()) {
                    message = context.getString(R.string.network_optimize_download_no_tasks);
                    // Ends the scan with the no-tasks message without calling the API; scanNeeded
                    // keeps its previous value.
                    onSuccess(message);
                    return;
                }
            }

            DownloadApi.getDownloadFileInfo(1, new ApiRequest.Callback2<DownloadFileInfoResult>() {
                @Override
                public void onSuccess(DownloadFileInfoResult response) {
                    if (response.ongoingDownloadFileInfoList != null) {
                        int count = 0;
                        for (OngoingDownloadFileInfo fileInfo : response.ongoingDownloadFileInfoList) {
                            // Only entries with status 1 or 32 are counted, although the full list
                            // is kept for pausing.
                            if (fileInfo.downloadStatus() == 1 || fileInfo.downloadStatus() == 32) {
                                count++;
                            }
                        }

                        if (count > 0) {
                            downloadInfo = response;
                            scanNeeded = true;
                            // The count both picks the plural form and fills the format argument,
                            // so three tasks yield the plural text with 3 in it.
                            message = context.getResources().getQuantityString(R.plurals.network_optimize_download_has_tasks, count, count);
                        } else {
                            scanNeeded = false;
                            message = context.getString(R.string.network_optimize_download_no_tasks);
                        }
                    } else {
                        // A null list leaves scanNeeded unchanged and reports no tasks.
                        message = context.getString(R.string.network_optimize_download_no_tasks);
                    }

                    // Qualified so that it reaches the action's onSuccess instead of the callback
                    // method of the same name.
                    DownloadScan.this.onSuccess(message);
                }

                @Override
                public void onError(RouterError error) {
                    onFail(new Exception(error.toString()));
                }
            });
        }

        @Override
        protected SwitchableAction createTask() {
            return new DownloadOptimize(context, info, message, downloadInfo);
        }

        @Override
        public int getScanScore() {
            return 30;
        }
    }

    public static class DownloadOptimize extends SwitchableBaseAction {

        DownloadFileInfoResult downloadInfo;

        public DownloadOptimize(Context context, ActionInfo info, String message,
                                DownloadFileInfoResult downloadInfo) {
            super(context, info);
            this.downloadInfo = downloadInfo;
            this.message = message;
        }

        @Override
        public float getDuration() {
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_optimize_download_step1)
            };
        }

        @Override
        public void start() {
            super.start();

            ArrayList<String> ids = new ArrayList<>();
            // This dereferences downloadInfo and its list, so the task must only start when the
            // scan found tasks; it pauses every listed id, not just the ones that were counted.
            for (OngoingDownloadFileInfo fileInfo : downloadInfo.ongoingDownloadFileInfoList) {
                ids.add(fileInfo.id());
            }

            DownloadApi.pauseTasks(ids, new ApiRequest.Callback2<DownloadPauseTasksResult>() {
                @Override
                public void onSuccess(DownloadPauseTasksResult response) {
                    // Reports success with no extra, so the message delivered is the one set by
                    // SwitchableBaseAction.start.
                    DownloadOptimize.this.onSuccess(null);
                }

                @Override
                public void onError(RouterError error) {
                    onFail(new Exception(error.toString()));
                }
            });
        }

        @Override
        public int getOptimizeScore() {
            return 30;
        }
    }

}
