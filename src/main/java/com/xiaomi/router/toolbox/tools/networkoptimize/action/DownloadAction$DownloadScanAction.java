/*
 * Scan step that queries the router's download list, counts downloads with status 1 or 32 and
 * treats any count above zero as optimizable. The count feeds the message, and the stored result
 * is what the optimize step later pauses. Errors become an Exception passed to onFailure.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.DownloadFileInfoResult;
import com.xiaomi.router.common.api.model.download.OngoingDownloadFileInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DownloadApi;

import java.util.concurrent.TimeUnit;

public class DownloadAction$DownloadScanAction extends ScanAction
{
    /**
     * Set only when at least one counted download exists, then handed to the optimize step.
     */
    DownloadFileInfoResult fileInfo;
    
    public DownloadAction$DownloadScanAction(final Context context) {
        super(context, DownloadAction.createConfig(context));
    }
    
    @Override
    public float getWeight() {
        return (float)TimeUnit.SECONDS.toMillis(2L);
    }
    
    @Override
    public String[] getSteps() {
        return new String[] { this.context.getString(2131232141) };
    }
    
    @Override
    public void start() {
        super.start();
        DownloadApi.getDownloadFileInfo(1, new ApiRequest.Listener<DownloadFileInfoResult>() {
            @Override
            public void onSuccess(final DownloadFileInfoResult result) {
                String format;
                // With a null list only the message is set; optimizable is not changed here.
                if (result.ongoingDownloadFileInfoList != null) {
                    int validCount = 0;
                    for (final OngoingDownloadFileInfo download : result.ongoingDownloadFileInfoList) {
                        // Example: statuses 1, 32 and 4 give validCount 2.
                        if (download.downloadStatus() == 1 || download.downloadStatus() == 32) {
                            ++validCount;
                        }
                    }
                    if (validCount > 0) {
                        fileInfo = result;
                        optimizable = true;
                        // The count fills the format argument of the string resource.
                        format = context.getString(2131232111, new Object[] { validCount });
                    }
                    else {
                        optimizable = false;
                        format = context.getString(2131232112);
                    }
                }
                else {
                    format = context.getString(2131232112);
                }
                DownloadAction$DownloadScanAction.this.message = format;
                DownloadAction$DownloadScanAction.this.onSuccess(format);
            }
            
            @Override
            public void onError(final RouterError error) {
                onFailure(new Exception(error.toString()));
            }
        });
    }
    
    @Override
    public int getScore() {
        return 30;
    }
    
    @Override
    protected IAction$IOptimizeAction createOptimizeAction() {
        // fileInfo is null if the scan counted nothing, and the optimize step's start needs it
        // set.
        return new DownloadAction$DownloadOptimizeAction(this.context, this.config, this.message, this.fileInfo);
    }
}
