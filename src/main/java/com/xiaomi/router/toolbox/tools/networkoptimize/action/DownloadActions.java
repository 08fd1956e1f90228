/*
 * Detects running router downloads and offers to pause them. DownloadScanAction queries download
 * tasks and counts those whose status is 1 or 32. When any exist, it keeps the whole query result
 * and marks itself selected. createAction hands that stored result and the scan message to
 * DownloadOptimizeAction. Its start sends the id of every listed ongoing task to the pause call
 * and succeeds or fails with that call.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.DownloadFileInfoResult;
import com.xiaomi.router.common.api.model.download.DownloadPauseTasksResult;
import com.xiaomi.router.common.api.model.download.OngoingDownloadFileInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DownloadApi;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class DownloadActions {
    static BaseAction.ActionInfo createInfo(Context context) {
        BaseAction.ActionInfo info = new BaseAction.ActionInfo();
        info.title = context.getString(R.string.network_optimize_download_title);
        info.desc = context.getString(R.string.network_optimize_download_desc);
        info.icon = R.drawable.jiasu_xiazai;
        return info;
    }

    public static class DownloadScanAction extends ScanAction {

        /**
         * Set only when at least one counted task is found; otherwise it stays null and
         * createAction passes null on.
         */
        DownloadFileInfoResult fileInfo;

        public DownloadScanAction(Context context) {
            super(context, createInfo(context));
        }

        @Override
        public float getDuration() {
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_scan_download_step1)
            };
        }

        @Override
        public void start() {
            super.start();
            // Completes asynchronously, so selected and message are set only when onSuccess
            // arrives.
            DownloadApi.queryDownloadTasks(1, new ApiRequest.ApiCallback<DownloadFileInfoResult>() {
                @Override
                public void onSuccess(DownloadFileInfoResult fileInfoResult) {
                    if (fileInfoResult.ongoingDownloadFileInfoList != null) {
                        int ongoingTasks = 0;
                        for (OngoingDownloadFileInfo i : fileInfoResult.ongoingDownloadFileInfoList) {
                            // Only statuses 1 and 32 are counted. Example: tasks with statuses 1,
                            // 32 and 4 give ongoingTasks = 2.
                            if (i.downloadStatus() == 1 || i.downloadStatus() == 32) {
                                ongoingTasks++;
                            }
                        }
                        if (ongoingTasks > 0) {
                            fileInfo = fileInfoResult;
                            selected = true;
                            // The count is passed twice: once to pick the plural form and once as
                            // the format argument.
                            message = context.getResources().getQuantityString(R.plurals.network_optimize_download_has_tasks, ongoingTasks, ongoingTasks);
                        } else {
                            selected = false;
                            message = context.getString(R.string.network_optimize_download_no_tasks);
                        }
                    } else {
                        // A null list leaves selected unchanged and fileInfo null, unlike the
                        // zero-count branch, which clears selected.
                        message = context.getString(R.string.network_optimize_download_no_tasks);
                    }
                    DownloadScanAction.this.onSuccess(message);
                }

                @Override
                public void onFailure(RouterError error) {
                    DownloadScanAction.this.onFailure(new Exception(error.toString()));
                }
            });
        }

        @Override
        public int getWeight() {
            return 30;
        }

        @Override
        protected RunnableAction createAction() {
            return new DownloadOptimizeAction(context, info, message, fileInfo);
        }
    }

    public static class DownloadOptimizeAction extends ToggleableAction {

        DownloadFileInfoResult fileInfo;

        public DownloadOptimizeAction(Context context, ActionInfo info, String scanMessage, DownloadFileInfoResult fileInfo) {
            super(context, info);
            // Holds the scan's query result. start iterates its ongoing list, so both it and the
            // list must be non-null by then.
            this.fileInfo = fileInfo;
            this.message = scanMessage;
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
            ArrayList<String> gids = new ArrayList<>();
            // Every entry in the ongoing list is added, not only those with status 1 or 32 that
            // the scan counted.
            for (OngoingDownloadFileInfo info : fileInfo.ongoingDownloadFileInfoList) {
                gids.add(info.id());
            }
            DownloadApi.pauseDownloadTasks(gids, new ApiRequest.ApiCallback<DownloadPauseTasksResult>() {
                @Override
                public void onSuccess(DownloadPauseTasksResult downloadPauseTasksResult) {
                    // Success carries a null payload; the pause result itself is not inspected.
                    DownloadOptimizeAction.this.onSuccess(null);
                }

                @Override
                public void onFailure(RouterError error) {
                    DownloadOptimizeAction.this.onFailure(new Exception(error.toString()));
                }
            });
        }

        @Override
        public int getWeight() {
            return 30;
        }
    }
}
