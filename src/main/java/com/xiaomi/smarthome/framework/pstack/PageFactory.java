/*
 * Process-wide singleton that creates Page instances by class name through reflection. It caches
 * up to 10 pages in an LruCache keyed by class name, so reopening a page returns the same fragment
 * instance until removePage is called or the entry is evicted.
 */
package com.xiaomi.smarthome.framework.pstack;

import androidx.collection.LruCache;

public class PageFactory {
    private static PageFactory instance = null;

    private int cacheSize = 10;
    private LruCache<String, Page> cache;

    private PageFactory() {
        cache = new LruCache<String, Page>(cacheSize);
    }

    public static PageFactory getInstance() {
        if (null == instance) {
            instance = new PageFactory();
        }
        return instance;
    }

    Page createPage(String page) {
        // Locking on the cache makes the lookup and the create-and-insert a single step between
        // threads.
        synchronized (cache) {
            Page p = cache.get(page);
            if (p == null) {
                try {
                    // The page class needs an accessible no-argument constructor. On any of the
                    // three caught failures, the stack trace is printed and null is returned.
                    p = (Page) Class.forName(page).newInstance();
                    cache.put(p.getClass().getName(), p);
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return p;
        }
    }

    /**
     * Removing a page makes the next createPage build a new instance.
     */
    void removePage(String page) {
        synchronized (cache) {
            cache.remove(page);
        }
    }
}
