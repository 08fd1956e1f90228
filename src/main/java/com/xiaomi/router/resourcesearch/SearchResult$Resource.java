package com.xiaomi.router.resourcesearch;

import java.io.Serializable;
import java.util.ArrayList;

public class SearchResult$Resource implements Serializable {

        public ArrayList<String> urls = new ArrayList<String>();

        public int count;

        public String title;

        public String poster;

        /**
         * Transient, so it is dropped on serialization and is null after deserializing.
         */
        public transient CharSequence highlightedTitle;

        public long size;

        public String id;

    }
