package com.xiaomi.router.resourcesearch;

import java.util.ArrayList;

/**
 * videos starts empty. The other fields stay null until set.
 */
public class SearchResult$ResourceDetail {
        public ArrayList<SearchResult$Video> videos = new ArrayList<SearchResult$Video>();

        public String posterUrl;

        public String name;

        public String year;

        public String area;

        public String director;
    }
