/*
 * Client calls for the cloud resource search: keyword suggestions, search results, detail for one
 * result, top searches and the 4K movie list. Every method builds a GET ApiRequest under /s/ with
 * the TO_SERVER policy and no device id, and enqueues it on the RouterManager singleton. None of
 * them returns the request, so results reach callers only through the typed callback.
 */
package com.xiaomi.router.common.api.util.api;

import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.download.resourcesearch.MovieSearchResult.KeywordSuggestResult;
import com.xiaomi.router.common.api.model.download.resourcesearch.MovieSearchResult.Movie4KResult;
import com.xiaomi.router.common.api.model.download.resourcesearch.MovieSearchResult.SearchDetailResult;
import com.xiaomi.router.common.api.model.download.resourcesearch.MovieSearchResult.SearchResult;
import com.xiaomi.router.common.api.model.download.resourcesearch.MovieSearchResult.TopSearchResult;
import com.xiaomi.router.common.api.request.ApiRequest;

public class SearchApi extends DataCenterApi {
    
    /**
     * Suggest and search send the same single keyword parameter to different paths; only the path
     * and the response type differ.
     */
    public static void getSearchSuggest(String keyword, ApiRequest.Callback2<KeywordSuggestResult> callback) {
        ApiRequest request = new ApiRequest.Builder<KeywordSuggestResult>()
                .method("GET")
                .url("/s/search/suggest")
                .addParam("keyword", keyword)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(KeywordSuggestResult.class)
                .callback(callback)
                .build();

        RouterManager.getInstance(appContext).enqueueRequest(request);
    }
    
    public static void searchMovies(String keyword, ApiRequest.Callback2<SearchResult> callback) {
        ApiRequest request = new ApiRequest.Builder<SearchResult>()
                .method("GET")
                .url("/s/search/so")
                .addParam("keyword", keyword)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(SearchResult.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }
    
    /**
     * Passes xiaomiEngine and key through unchanged as two query parameters.
     */
    public static void getSearchDetail(String xiaomiEngine, String key, ApiRequest.Callback2<SearchDetailResult> callback) {
        ApiRequest request = new ApiRequest.Builder<SearchDetailResult>()
                .method("GET")
                .url("/s/search/detail")
                .addParam("xiaomiEngine", xiaomiEngine)
                .addParam("key", key)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(SearchDetailResult.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }
    
    /**
     * Takes no parameters, so the request carries no keyword, user or router id.
     */
    public static void getTopSearch(ApiRequest.Callback2<TopSearchResult> callback) {
        ApiRequest request = new ApiRequest.Builder<TopSearchResult>()
                .method("GET")
                .url("/s/search/top")
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(TopSearchResult.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * The router id travels as the router_id query parameter rather than through deviceId, which
     * the router calls in RouterApi2 use.
     */
    public static void get4kMovies(String routerId, ApiRequest.Callback2<Movie4KResult> callback) {
        ApiRequest request = new ApiRequest.Builder<Movie4KResult>()
                .method("GET")
                .addParam("router_id", routerId)
                .url("/s/4k_movie/load")
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(Movie4KResult.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }
}
