/*
 * Response model extending BaseResponse with one string read from the JSON key "key".
 */
package com.xiaomi.router.common.api.model.feedback;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

public class FeedbackUploadRomLogResult extends BaseResponse {
    @SerializedName(value = "key")
    public String key;
}
