package com.xiaomi.router.common.api.model.download;

import com.google.gson.a.c;
import com.xiaomi.router.common.api.model.BaseResponse;

/**
 * Wraps the task that was just added.
 */
public class DownloadAddManualDownloadResult extends BaseResponse {
    @c(a = "info")
    public OngoingDownloadFileInfo mAddOngoingDownloadInfo;
}
