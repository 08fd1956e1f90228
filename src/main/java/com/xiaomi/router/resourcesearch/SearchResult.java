/*
 * Plain data holders for search results: sites that each list resources, plus resource details
 * with their videos. All fields are public and mutable, and lists start empty rather than null.
 */
package com.xiaomi.router.resourcesearch;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResult {

    public int total = 0;

    public ArrayList<Site> sites = new ArrayList<Site>();

    public ArrayList<String> keywords = new ArrayList<String>();

    public static class Site {

        public String name;

        public ArrayList<Resource> resources = new ArrayList<Resource>();

    }

    public static class Resource implements Serializable {

        public ArrayList<String> urls = new ArrayList<String>();

        public int count;

        public String title;

        public String poster;

        /**
         * Transient, so it is not written when a Resource is serialized and is null after
         * deserializing.
         */
        public transient CharSequence highlightedTitle;

        public long size;

        public String id;

    }

    public static class ResourceDetail {
        public ArrayList<Video> videos = new ArrayList<Video>();

        public String actor;

        public String name;

        public String type;

        public String year;

        public String desc;
    }

    public static class Video {
        public String name;

        public String url;

        public String title;

        public String posterUrl;

        public long size;
    }
}
