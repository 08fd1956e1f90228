/*
 * Resume reply whose failures arrive as one semicolon-joined string under the key "mfailedList";
 * init splits that string into failedList.
 */
package com.xiaomi.router.common.api.model.download;

import android.text.TextUtils;

import io.gsonfire.annotations.PostDeserialize;
import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

import java.util.Arrays;
import java.util.List;

public class DownloadResumeTasksResult extends BaseResponse {
    @SerializedName(value = "mfailedList")
    private String failedListStr;

    public List<String> failedList;

    @PostDeserialize
    public void init() {
        // With no failure text, failedList stays null, so readers must check it first.
        if (TextUtils.isEmpty(failedListStr)) {
            return;
        }

        // "x;;y" keeps an empty middle item, ["x", "", "y"], while trailing empty parts are
        // dropped.
        failedList = Arrays.asList(failedListStr.split("\\;"));
    }
}
