/*
 * Reply whose "list" key holds finished download entries, each normalized by its own
 * post-deserialize init.
 */
package com.xiaomi.router.common.api.model.download;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

import java.util.List;

public class DownloadBatchInfoResult extends BaseResponse {
    @SerializedName(value = "list")
    public List<CompleteDownloadFileInfo> fileInfoList;
}
