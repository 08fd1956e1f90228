/*
 * Short URL reply whose data holds shortUrl, plus ShareUrlInfo entries and a list holder that use
 * the same keys n, u and s as BatchShareUrlResult.UrlInfo.
 */
package com.xiaomi.router.common.api.model.download;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class DownloadShotUrlInfo extends BaseResponse {
    public DownloadShotUrlInfoData data;
    
    public static class DownloadShotUrlInfoData {
        public String shortUrl;
    }

    public static class ShareUrlList {
        /**
         * Starts empty rather than null.
         */
        public List<ShareUrlInfo> list = new ArrayList<ShareUrlInfo>();
    }
    
    public static class ShareUrlInfo {
        @SerializedName(value = "n")
        public String name;

        @SerializedName(value = "u")
        public String url;

        /**
         * Boxed, so an absent size reads as null rather than 0.
         */
        @SerializedName(value = "s")
        public Long size;
    }
}
