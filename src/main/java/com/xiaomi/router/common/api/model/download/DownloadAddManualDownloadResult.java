/*
 * Reply to adding a manual download: the "info" key fills one ongoing entry, and that entry's
 * post-deserialize init runs on it.
 */
package com.xiaomi.router.common.api.model.download;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

public class DownloadAddManualDownloadResult extends BaseResponse {
    @SerializedName(value = "info")
    public OngoingDownloadFileInfo mAddOngoingDownloadInfo;
}
