/*
 * Gson models for a resource search reply: the root holds totals, split keywords and sites, each
 * site lists resources, and a detail reply lists videos. Video and Resource build their poster URL
 * from gcid in a post-deserialize hook.
 */
package com.xiaomi.router.common.api.model.download.resourcesearch;

import io.gsonfire.annotations.PostDeserialize;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class SearchResult {
    public static class Video {
        @SerializedName(value = "cid")
        public String id;
        public String poster;
        @SerializedName(value = "title")
        public String title;
        @SerializedName(value = "url")
        public String url;
        @SerializedName(value = "file_size")
        public long size;
        @SerializedName(value = "gcid")
        public String gcid;

        /**
         * gson-fire calls this after Gson fills the fields, so gcid is already set; it overwrites
         * poster with a 100 by 140 URL, or with null when gcid is missing or does not start with a
         * hex digit.
         */
        @PostDeserialize
        public void init() {
            poster = getPosterUrl(gcid, 100, 140);
        }
    }

    public static class ResourceDetail {
        @SerializedName(value = "info_title")
        public String title;
        @SerializedName(value = "info_desc")
        public String desc;
        /**
         * Here poster comes straight from the JSON key "count"; no hook derives it from a gcid.
         */
        @SerializedName(value = "count")
        public String poster;
        @SerializedName(value = "info_type")
        public String type;
        @SerializedName(value = "info_actor")
        public String actor;
        @SerializedName(value = "info_year")
        public String year;
        @SerializedName(value = "video_list")
        public List<Video> videos;
    }

    public static class Resource implements Serializable {
        @SerializedName(value = "title")
        public String title;
        public String poster;
        @SerializedName(value = "count")
        public int count;
        @SerializedName(value = "gcid")
        public String gcid;
        @SerializedName(value = "file_size")
        public long size;
        /**
         * Starts as an empty list, so a reply without "fileurls" leaves it empty rather than null;
         * an explicit JSON null still replaces it.
         */
        @SerializedName(value = "fileurls")
        public ArrayList<String> urls = new ArrayList<String>();
        @SerializedName(value = "resource_id")
        public String id;

        @PostDeserialize
        public void init() {
            poster = getPosterUrl(gcid, 100, 140);
        }

        /**
         * transient keeps this out of Java serialization and, by default, out of Gson, so it is
         * null after either round trip.
         */
        public transient CharSequence htmlTitle;
    }

    public static class Site {
        @SerializedName(value = "site_name")
        public String name;
        @SerializedName(value = "resource_list")
        public List<Resource> resources;
    }

    public static String getPosterUrl(String gcid, int width, int hight) {
        // Pick the server index from the first hex digit of the gcid
        if (gcid == null || gcid.length() < 1) {
            return null;
        }
        String hashChar = String.valueOf((gcid.charAt(0)));
        // A first character that is not a hex digit makes parseInt throw; the exception is
        // swallowed and the method returns null.
        try {
            int hashValue = Integer.parseInt(hashChar, 16);
            // Example: a gcid starting with 'A' parses to 10, and 10 % 5 = 0; a leading '7' gives
            // index 2.
            int serverIndex = hashValue % 5;
            return MessageFormat.format(POSTER_URL, serverIndex, gcid, width, hight);
        } catch (Exception e) {
        }
        return null;
    }

    @SerializedName(value = "total")
    public int totalResource = 0;
    @SerializedName(value = "since")
    public int since = 0;
    @SerializedName(value = "keyword_sep_list")
    public List<String> keywords;
    @SerializedName(value = "site_list")
    public List<Site> sites;


    /**
     * getPosterUrl fills the placeholders in order with server index, gcid, width and hight.
     */
    private static String POSTER_URL = "http://i{0}.xlpan.kanimg.com/poster/{1}_{2}X{3}.jpg";
}
