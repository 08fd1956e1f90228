/*
 * Optimization step that pauses the router's downloads found by the download scan. start gathers
 * the id of every entry in the scan's stored list, whatever its status, and sends them all in one
 * pause request. The request's success or error becomes onSuccess or onFailure. It contributes 30
 * to the score and has a weight of two seconds in milliseconds.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.DownloadFileInfoResult;
import com.xiaomi.router.common.api.model.download.DownloadPauseTasksResult;
import com.xiaomi.router.common.api.model.download.OngoingDownloadFileInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DownloadApi;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class DownloadAction$DownloadOptimizeAction extends OptimizeAction
{
    /**
     * The scan's query result; start iterates its ongoing list, so this must be non-null.
     */
    DownloadFileInfoResult fileInfo;
    
    public DownloadAction$DownloadOptimizeAction(final Context context, final BaseAction$ActionConfig config, final String message, final DownloadFileInfoResult fileInfo) {
        super(context, config);
        this.fileInfo = fileInfo;
        this.message = message;
    }
    
    @Override
    public float getWeight() {
        return (float)TimeUnit.SECONDS.toMillis(2L);
    }
    
    @Override
    public String[] getSteps() {
        return new String[] { this.context.getString(2131232124) };
    }
    
    @Override
    public void start() {
        super.start();
        final ArrayList<String> taskList = new ArrayList<String>();
        // Only the ids are collected; the pause call needs nothing else from each entry.
        for (final OngoingDownloadFileInfo download : this.fileInfo.ongoingDownloadFileInfoList) {
            taskList.add(download.id());
        }
        DownloadApi.pauseTasks(taskList, new ApiRequest.Listener<DownloadPauseTasksResult>() {
            @Override
            public void onSuccess(final DownloadPauseTasksResult result) {
                DownloadAction$DownloadOptimizeAction.this.onSuccess(null);
            }
            
            @Override
            public void onError(final RouterError error) {
                DownloadAction$DownloadOptimizeAction.this.onFailure(new Exception(error.toString()));
            }
        });
    }
    
    @Override
    public int getScore() {
        return 30;
    }
}
