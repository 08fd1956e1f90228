/*
 * Gson models for movie search replies. The search, top-search, 4K-list, detail and
 * keyword-suggest responses each extend BaseResponse and carry their payload in a data field.
 * Search and top-search share one payload type, a list of MovieInfo. A detail reply pairs one
 * MovieInfo with a map of download entries. The nested classes hold data only and have no logic.
 */
package com.xiaomi.router.common.api.model.download.resourcesearch;

import com.google.gson.annotations.SerializedName;
import com.xiaomi.router.common.api.model.BaseResponse;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class MovieSearchResult {
    public static final String ENGINE_XUNLEI = "xunlei";
    public static final String ENGINE_YYETS = "yyets";
    public static final String ENGINE_IQIYI = "iqiyi";

    public static final int ACTION_DOWNLOAD = 1;
    public static final int ACTION_MORE = 2;
    public static final int ACTION_PLUGIN_IQIYI = 3;

    public static class SearchResult extends BaseResponse {
        public MovieSearchResultData data;
    }

    public static class TopSearchResult extends BaseResponse {
        public MovieSearchResultData data;
    }

    public static class Movie4KResult extends BaseResponse {
        public Movie4KData data;
    }

    public static class Movie4KData {
        public List<Movie4K> list;
    }

    public static class Movie4K implements Serializable {
        /**
         * A fixed UID keeps Java-serialized Movie4K copies readable across builds, as long as the
         * fields stay compatible.
         */
        private static final long serialVersionUID = -879551256683155673L;
        public String id;
        /**
         * Gson fills this from either "score" or "douban_score"; if a reply has both keys, the one
         * read last wins.
         */
        @SerializedName(value = "score", alternate = {"douban_score"})
        public String score;
        @SerializedName(value = "pic")
        public String poster;
        public String name;
        public String intro;
        public String data;
        @SerializedName(value = "provider_plugin_id")
        public String pluginId;
    }

    /**
     * Non-static inner class that is the payload of both SearchResult and TopSearchResult.
     */
    public class MovieSearchResultData {
        public List<MovieInfo> list;
    }

    public static class MovieInfo implements Serializable {
        private static final long serialVersionUID = -8064031140069091326L;
        public String title;
        public String score;
        public String year;
        public String area;
        public String category;
        public String poster;
        public String description;
        public int actionType;
        public String actionValue;
        public String source;
        public String channel;

        public String fileSize;
        public String xiaomiEngine;
    }

    public static class MovieDownloadInfo {
        public String title;
        public String fileSize;
        public int actionType;
        public String actionValue;
        public String xiaomiEngine;
    }

    public static class SearchDetailResult extends BaseResponse {
        public SearchDetailData data;
    }

    public static class SearchDetailData {
        public MovieInfo topic;
        /**
         * Maps each key string to its list of download entries; each entry repeats only the title,
         * size, action and engine fields of MovieInfo.
         */
        public HashMap<String, List<MovieDownloadInfo>> category;
    }

    public static class KeywordSuggestResult extends BaseResponse {
        public KeywordSuggestResultData data;
    }

    public class KeywordSuggestResultData {
        public List<String> list;
    }
}
