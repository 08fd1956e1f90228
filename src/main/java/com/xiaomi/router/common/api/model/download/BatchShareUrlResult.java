/*
 * Groups the models for sharing several files by URL: UrlInfo entries with one-letter JSON keys, a
 * list holder, and two replies. One reply holds a short share URL with its key; the other holds
 * the entries behind a share. The outer class only groups these types and is not a reply itself.
 */
package com.xiaomi.router.common.api.model.download;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BatchShareUrlResult {
    public static class BatchUrlInfos {
        /**
         * Starts as an empty list, so entries can be added without a null check.
         */
        public List<UrlInfo> list = new ArrayList<UrlInfo>();
    }

    public static class UrlInfo implements Serializable {
        /**
         * 序列化版本号。
         */
        private static final long serialVersionUID = 4730540278326095233L;
        @SerializedName(value = "n")
        public String name;

        @SerializedName(value = "u")
        public String url;

        /**
         * A boxed Long, so a missing "s" key stays null instead of becoming 0.
         */
        @SerializedName(value = "s")
        public Long size;
    }
    
    public static class MakeShareShortUrlResult extends BaseResponse {
        public MakeShortUrlData data;
    }
    
    public static class MakeShortUrlData {
        public String key;
        public String url;
    }
    
    public static class GetShareUrlsResult extends BaseResponse {
        public GetShareUrlsData data;
    }
    
    public static class GetShareUrlsData {
        /**
         * Unlike BatchUrlInfos, this field has no initializer, so it stays null when the key is
         * absent.
         */
        public ArrayList<UrlInfo> list;
    }
}
