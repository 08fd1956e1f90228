/*
 * Orders detail videos by title with every run of digits removed, so numbered episodes group under
 * their shared title text.
 */
package com.xiaomi.router.resourcesearch.engine;

import com.xiaomi.router.resourcesearch.SearchResult;

import java.util.Comparator;

class XunleiEngine$4 implements Comparator {
    final XunleiEngine engine;

    XunleiEngine$4(XunleiEngine engine) {
        this.engine = engine;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareTitles((SearchResult.Video) obj1, (SearchResult.Video) obj2);
    }

    /**
     * Example: "Ep 2" and "Ep 10" both reduce to "Ep " and compare equal, and Collections.sort is
     * stable, so such ties keep the order the response gave.
     */
    public int compareTitles(SearchResult.Video video1, SearchResult.Video video2) {
        return video1.title.replaceAll("[0-9]+", "").compareTo(video2.title.replaceAll("[0-9]+", ""));
    }
}
