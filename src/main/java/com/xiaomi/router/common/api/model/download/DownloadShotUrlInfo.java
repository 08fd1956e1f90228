package com.xiaomi.router.common.api.model.download;

import com.google.gson.a.c;
import com.xiaomi.router.common.api.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class DownloadShotUrlInfo extends BaseResponse {
    public DownloadShotUrlInfoData data;
    
    /**
     * shortUrl sits inside data, not on the response.
     */
    public static class DownloadShotUrlInfoData {
        public String shortUrl;
    }

    public static class ShareUrlList {
        /**
         * Starts empty rather than null.
         */
        public List<ShareUrlInfo> list = new ArrayList<ShareUrlInfo>();
    }
    
    /**
     * Same n, u and s keys as BatchShareUrlResult.UrlInfo, but not Serializable. size may be null.
     */
    public static class ShareUrlInfo {
        @c(a = "n")
        public String name;

        @c(a = "u")
        public String url;

        @c(a = "s")
        public Long size;
    }
}
