/*
 * Reports the result of loadRecommendations. It receives true for a fresh cache hit or a failure
 * with cached data.
 */
package com.xiaomi.router.client.recommend;

public interface RecommendManager$Listener {
    void onResult(boolean failed);
}
