/*
 * Pause reply whose failures arrive as one semicolon-joined string under the key "mfailedList";
 * init splits that string into failedList.
 */
package com.xiaomi.router.common.api.model.download;

import android.text.TextUtils;

import io.gsonfire.annotations.PostDeserialize;
import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

import java.util.Arrays;
import java.util.List;

public class DownloadPauseTasksResult extends BaseResponse {
    @SerializedName(value = "mfailedList")
    private String failedListStr;

    public List<String> failedList;

    @PostDeserialize
    public void init() {
        // Null or empty text leaves failedList null rather than empty.
        if (TextUtils.isEmpty(failedListStr)) {
            return;
        }

        // "x;y" yields ["x", "y"]; a trailing semicolon adds no empty item, and the list has a
        // fixed size.
        failedList = Arrays.asList(failedListStr.split("\\;"));
    }
}
