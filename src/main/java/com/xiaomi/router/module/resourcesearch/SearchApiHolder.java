/*
 * Holds one shared SearchDataSource, created eagerly as a XunleiSearchRepository; get recreates it
 * if it has been nulled, and reset swaps in a fresh repository.
 */
package com.xiaomi.router.module.resourcesearch;

import com.xiaomi.router.module.resourcesearch.fetch.SearchDataSource;
import com.xiaomi.router.module.resourcesearch.fetch.XunleiSearchRepository;

public class SearchApiHolder {
    private static SearchDataSource instance = new XunleiSearchRepository();

    public static SearchDataSource get() {
        if (instance == null) {
            reset();
        }
        return instance;
    }

    public static void reset() {
        instance = new XunleiSearchRepository();
    }
}
