package com.xiaomi.router.resourcesearch;

/**
 * The row view reads title, url, posterUrl and size. name is not read there.
 */
public class SearchResult$Video {
        public String name;

        public String url;

        public String title;

        public String posterUrl;

        public long size;
    }
