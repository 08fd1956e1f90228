package com.xiaomi.router.common.api.model.download;

import com.google.gson.a.c;
import com.xiaomi.router.common.api.model.BaseResponse;

import java.util.List;

/**
 * Completed and unfinished tasks arrive as separate lists with different entry types.
 */
public class DownloadFileInfoResult extends BaseResponse {
    @c(a = "completedList")
    public List<CompleteDownloadFileInfo> completeDownloadFileInfoList;

    @c(a = "uncompletedList")
    public List<OngoingDownloadFileInfo> ongoingDownloadFileInfoList;
}
