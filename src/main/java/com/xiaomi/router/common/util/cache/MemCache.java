/*
 * Process-wide HashMap of arbitrary values, created lazily on the first getInstance call.
 */
package com.xiaomi.router.common.util.cache;

import java.util.HashMap;

public class MemCache extends HashMap<String, Object> {
    private static MemCache instance;

    public static synchronized MemCache getInstance() {
        if (instance == null) {
            instance = new MemCache();
        }
        return instance;
    }
}
