/*
 * Delete reply whose failures arrive as one semicolon-joined string under "failedList"; init
 * splits that string into mfailedList.
 */
package com.xiaomi.router.common.api.model.download;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import io.gsonfire.annotations.PostDeserialize;
import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

import java.util.Arrays;
import java.util.List;

public class DownloadDeleteTasksResult extends BaseResponse {

    @SerializedName(value = "failedList")
    private String failedListStr;

    @Nullable
    public List<String> mfailedList;

    @PostDeserialize
    public void init() {
        // Null or empty text leaves mfailedList null, hence the Nullable mark.
        if (TextUtils.isEmpty(failedListStr)) {
            return;
        }

        // "a;b;c" gives three items, and trailing empty parts are dropped, so "a;b;" gives two;
        // the resulting list has a fixed size.
        mfailedList = Arrays.asList(failedListStr.split("\\;"));
    }
}
