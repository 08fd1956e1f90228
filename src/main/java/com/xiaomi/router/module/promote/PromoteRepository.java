/*
 * Serves promotion lists per router and feature, keeping each fetched list in memory and reusing
 * it for under a day. When the entry is missing or older, it asks RouterApi for fresh data, stores
 * it and passes it to the callback. Results, and errors, reach the callback only if the current
 * router is still the one the request was made for. On failure an existing entry is delivered even
 * if expired.
 */
package com.xiaomi.router.module.promote;

import android.content.Context;

import config.ChannelConfig;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.VersionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class PromoteRepository {

  /**
   * Lazily creates the single shared instance on its first call.
   */
  public static PromoteRepository getInstance() {
    if (instance == null) {
      instance = new PromoteRepository();
    }
    return instance;
  }

  private static PromoteRepository instance;

  private static final int CACHE_VERSION = 1;

  public interface PromoteCallback {
    void onError(RouterError error);
    void onSuccess(List<CoreResponseData.PromoteData> items);
  }

  private static class CacheEntry {
    long timestamp;
    List<CoreResponseData.PromoteData> promotes;
  }

  /**
   * Keyed by router id and feature joined with "_", so router "r1" with feature "f" uses "r1_f";
   * entries are only replaced or removed by clearCache.
   */
  private Map<String, CacheEntry> cache = new HashMap<>();

  public void fetchPromotes(Context context, final String feature, final PromoteCallback callback) {
    final String routerId = getRouterId();
    final String key = routerId + "_" + feature;
    // Cached results are reused for less than one day
    if (cache.containsKey(key)) {
      CacheEntry entry = cache.get(key);
      // toDays truncates, so an entry 23 hours old gives 0 and is reused, while one 25 hours old
      // gives 1 and falls through to a new request.
      if (TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - entry.timestamp) < 1) {
        if (callback != null) {
          callback.onSuccess(entry.promotes);
        }
        return;
      }
    }

    String language = context.getResources().getConfiguration().locale.toString();
    String channel = ChannelConfig.channel;
    int versionCode = VersionUtils.getVersionCode(context);

    RouterApi.getPromotions(
        routerId, language, "app", channel, String.valueOf(versionCode),
        feature, new ApiRequest.ResponseCallback<CoreResponseData.PromoteResult>() {
          @Override
          public void onSuccess(CoreResponseData.PromoteResult response) {
            CacheEntry entry = new CacheEntry();
            entry.timestamp = System.currentTimeMillis();
            entry.promotes = response.result.list;
            // Stored before the router check, so a later call for this router can reuse it even
            // when this delivery is dropped.
            cache.put(key, entry);
            // Results are dropped if the current router changed meanwhile
            if (callback != null && routerId.equals(getRouterId())) {
              callback.onSuccess(response.result.list);
            }
          }

          @Override
          public void onFailure(RouterError error) {
            if (callback != null && routerId.equals(getRouterId())) {
              // An entry older than a day is still delivered here in place of the error.
              if (cache.containsKey(key)) {
                callback.onSuccess(cache.get(key).promotes);
              } else {
                callback.onError(error);
              }
            }
          }
        }
    );
  }

  public void clearCache() {
    cache.clear();
  }

  private String getRouterId() {
    // Read again inside the response handlers to detect a router switch during the request.
    return RouterBridge.getInstance().getRouterInfo().routerPrivateId;
  }
}
