/*
 * Download list reply that puts finished entries under "completedList" and unfinished ones under
 * "uncompletedList"; each entry is normalized by its own post-deserialize init.
 */
package com.xiaomi.router.common.api.model.download;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

import java.util.List;

public class DownloadFileInfoResult extends BaseResponse {
    @SerializedName(value = "completedList")
    public List<CompleteDownloadFileInfo> completeDownloadFileInfoList;

    @SerializedName(value = "uncompletedList")
    public List<OngoingDownloadFileInfo> ongoingDownloadFileInfoList;
}
