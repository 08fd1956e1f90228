/*
 * Holds one process-wide search engine, created eagerly as a XunleiEngine. getEngine rebuilds it
 * if the field has become null, and resetEngine always replaces it with a fresh instance.
 */
package com.xiaomi.router.module.resourcesearch;

import com.xiaomi.router.module.resourcesearch.engine.ISearchEngine;
import com.xiaomi.router.module.resourcesearch.engine.XunleiEngine;

public class SearchEngineManager {

    private static ISearchEngine engine = new XunleiEngine();

    public static ISearchEngine getEngine() {
        if (engine == null) {
            resetEngine();
        }
        return engine;
    }

    public static void resetEngine() {
        engine = new XunleiEngine();
    }
}
