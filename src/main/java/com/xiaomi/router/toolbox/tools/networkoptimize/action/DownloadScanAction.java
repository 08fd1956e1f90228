/*
 * Scans router downloads and, when any has status 1, offers an optimize step that pauses them. run
 * asks DownloadApi for file info and counts ongoing entries with status 1. It then stores the
 * result, sets needsOptimize and a message, and reports through notifySuccess. API errors go
 * through notifyError. createOptimizeAction hands the stored result to DownloadOptimizeAction,
 * which pauses the listed tasks in one request.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.DownloadFileInfoResult;
import com.xiaomi.router.common.api.model.download.DownloadPauseTasksResult;
import com.xiaomi.router.common.api.model.download.OngoingDownloadFileInfo;
import com.xiaomi.router.common.api.request.ApiRequest.Listener;
import com.xiaomi.router.common.api.util.api.DownloadApi;

import java.util.ArrayList;

public class DownloadScanAction extends ScanAction {
    /**
     * Set only when a scan counts at least one entry with status 1. DownloadOptimizeAction.run
     * reads its list, so the optimize step depends on a scan that set this field.
     */
    DownloadFileInfoResult downloadResult;

    public DownloadScanAction(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return context.getString(2131494012);
    }

    @Override
    public String getSummary() {
        return context.getString(2131494009);
    }

    @Override
    public void run() {
        super.run();

        DownloadApi.getDownloadFileInfo(1, new Listener<DownloadFileInfoResult>() {
            @Override
            public void onSuccess(DownloadFileInfoResult downloadFileInfoResult) {
                if (downloadFileInfoResult.ongoingDownloadFileInfoList != null) {
                    int cnt = 0;
                    for (OngoingDownloadFileInfo info : downloadFileInfoResult.ongoingDownloadFileInfoList) {
                        // Example: entries with statuses 1, 1 and 2 give cnt 2, and the message is
                        // formatted with 2.
                        if (info.downloadStatus() == 1) {
                            cnt++;
                        }
                    }

                    if (cnt > 0) {
                        downloadResult = downloadFileInfoResult;
                        needsOptimize = true;
                        message = context.getString(2131494010, cnt);
                    } else {
                        needsOptimize = false;
                        message = context.getString(2131494011);
                    }
                } else {
                    // A null list leaves needsOptimize unchanged and reports the no-action
                    // message.
                    message = context.getString(2131494011);
                }

                notifySuccess(message);
            }

            @Override
            public void onError(RouterError routerError) {
                notifyError(new Exception(routerError.toString()));
            }
        });
    }

    @Override
    public int getPriority() {
        return 30;
    }

    @Override
    protected IAction$IOptimizeAction createOptimizeAction() {
        return new DownloadOptimizeAction(context, downloadResult);
    }

    /**
     * Pauses the downloads captured by the scan. Its title, summary and priority match the scan's.
     */
    public static class DownloadOptimizeAction extends OptimizeAction {
        DownloadFileInfoResult downloadResult;

        public DownloadOptimizeAction(Context context, DownloadFileInfoResult downloadResult) {
            super(context);
            this.downloadResult = downloadResult;
        }

        @Override
        public String getTitle() {
            return context.getString(2131494012);
        }

        @Override
        public String getSummary() {
            return context.getString(2131494009);
        }

        @Override
        public void run() {
            super.run();

            final ArrayList<String> ids = new ArrayList<String>();
            // Collects the ids of every ongoing entry, not only those counted with status 1.
            for (OngoingDownloadFileInfo info : downloadResult.ongoingDownloadFileInfoList) {
                ids.add(info.id());
            }

            DownloadApi.pauseTasks(ids, new Listener<DownloadPauseTasksResult>() {
                @Override
                public void onSuccess(DownloadPauseTasksResult downloadPauseTasksResult) {
                    // Reports success with no message once the pause request succeeds.
                    notifySuccess(null);
                }

                @Override
                public void onError(RouterError routerError) {
                    notifyError(new Exception(routerError.toString()));
                }
            });
        }

        @Override
        public int getPriority() {
            return 30;
        }
    }
}
