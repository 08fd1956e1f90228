package com.xiaomi.router.resourcesearch;

import java.util.ArrayList;

/**
 * resources starts empty. name stays null until set.
 */
public class SearchResult$Site {

        public String name;

        public ArrayList<SearchResult$Resource> resources = new ArrayList<SearchResult$Resource>();

    }
