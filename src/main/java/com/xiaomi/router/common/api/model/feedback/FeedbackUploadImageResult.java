/*
 * Response model extending BaseResponse; under "data" it holds an object with a list of strings
 * under "list".
 */
package com.xiaomi.router.common.api.model.feedback;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

import java.util.List;

public class FeedbackUploadImageResult extends BaseResponse{
    @SerializedName(value = "data")
    public FeedbackUploadImageData data;

    public class FeedbackUploadImageData {
        @SerializedName(value = "list")
        public List<String> list;
    }

}
