/*
 * One router's filtered recommendations, and the millisecond time they were fetched, which the
 * six-hour freshness check reads.
 */
package com.xiaomi.router.client.recommend;

import com.xiaomi.router.common.api.model.CoreResponseData;

import java.util.List;

@SuppressWarnings("rawtypes")
class RecommendManager$RecommendCache {
    long timestamp;
    List<CoreResponseData.RecommendData> recommendations;
}
