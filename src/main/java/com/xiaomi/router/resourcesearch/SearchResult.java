package com.xiaomi.router.resourcesearch;

import java.util.ArrayList;

/**
 * A new instance has empty lists, never null, and a total of 0.
 */
public class SearchResult {

    public int total = 0;

    public ArrayList<SearchResult$Site> sites = new ArrayList<SearchResult$Site>();

    public ArrayList<String> keywords = new ArrayList<String>();
}
