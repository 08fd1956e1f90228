/*
 * Holds one search engine instance, created when the class loads and returned to every caller of
 * getEngine.
 */
package com.xiaomi.router.resourcesearch;

import com.xiaomi.router.resourcesearch.engine.ISearchEngine;
import com.xiaomi.router.resourcesearch.engine.XunleiEngine;

public class SearchEngineManager {
    private static ISearchEngine engine = new XunleiEngine();

    public static ISearchEngine getEngine() {
        return engine;
    }
}
