package com.xiaomi.router.common.api.model.download;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.github.julman99.gsonfire.annotations.b;
import com.google.gson.a.c;
import com.xiaomi.router.common.api.model.BaseResponse;

import java.util.Arrays;
import java.util.List;

public class DownloadDeleteTasksResult extends BaseResponse {

    @c(a = "failedList")
    private String failedListStr;

    @Nullable
    public List<String> mfailedList;

    @b
    public void init() {
        // Null or empty input leaves mfailedList null, hence @Nullable.
        if (TextUtils.isEmpty(failedListStr)) {
            return;
        }

        // "a;b" gives [a, b]. A trailing ";" adds no empty entry, and the list is fixed-size.
        mfailedList = Arrays.asList(failedListStr.split("\\;"));
    }
}
