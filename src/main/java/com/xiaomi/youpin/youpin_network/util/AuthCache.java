/*
 * Stores responses on disk in a single process-wide DiskCache, keyed by a hash of the request.
 * Lookups run on a background pool and report through ResultCallback. Writes and clears run on the
 * caller's thread. The first getInstance call needs PppoeConnector settings to provide a context.
 */
package com.xiaomi.youpin.youpin_network.util;

import com.xiaomi.youpin.common.cache.DiskCache;
import com.xiaomi.youpin.common.util.DigestUtils;
import com.xiaomi.youpin.log.Logger;
import com.xiaomi.youpin.network.bean.NetRequest;
import com.xiaomi.youpin.youpin_network.PppoeConnector;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AuthCache {

    private static volatile AuthCache instance;
    private final static int CACHE_SIZE = 100;
    private ExecutorService executor;
    private DiskCache cache;

    private AuthCache() {
        // Three worker threads serve fetch calls, so up to three lookups run at once.
        executor = Executors.newFixedThreadPool(3);
        cache = DiskCache.open(PppoeConnector.getInstance().getSettings().getContext(), "http", CACHE_SIZE);
    }

    public static AuthCache getInstance() {
        if (instance == null) {
            synchronized (AuthCache.class) {
                if (instance == null) {
                    instance = new AuthCache();
                }
            }
        }
        return instance;
    }

    /**
     * The callback runs on a pool thread and gets null when the key is absent. With a null
     * callback the task does nothing.
     */
    public void fetch(final NetRequest authRequest, final ResultCallback callback) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    String result = null;
                    String key = buildKey(authRequest);
                    Logger.debug("YouPinHttpsAuthCache", key);
                    if (cache.contains(key)) {
                        result = cache.get(key);
                    }
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Writes on the caller's thread under the same key that fetch computes.
     */
    public void save(NetRequest authRequest, String value) {
        String key = buildKey(authRequest);
        cache.put(key, value);
    }

    private String buildKey(NetRequest authRequest) {
        // The key is an MD5 of url, method, params and headers joined as strings. Two requests
        // whose joined strings are equal share one entry.
        return DigestUtils.md5(authRequest.getUrl()+ authRequest.getMethod()+ authRequest.getParams()+ authRequest.getHeaders());
    }

    public void clear() {
        cache.clear();
    }

    public interface ResultCallback {
        void onResult(String result);
    }
}
