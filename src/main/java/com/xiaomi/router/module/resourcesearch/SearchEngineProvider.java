/*
 * Holds one shared search engine, created when the class loads, and rebuilds it on demand if it is
 * null.
 */
package com.xiaomi.router.module.resourcesearch;

import com.xiaomi.router.module.resourcesearch.engine.SearchEngine;
import com.xiaomi.router.module.resourcesearch.engine.XunleiSearchEngine;

public class SearchEngineProvider {
    private static SearchEngine engine = new XunleiSearchEngine();

    public static SearchEngine getEngine() {
        if (engine == null) {
            resetEngine();
        }
        return engine;
    }

    /**
     * Replaces the shared engine, so every later getEngine call returns the new instance.
     */
    public static void resetEngine() {
        engine = new XunleiSearchEngine();
    }
}
