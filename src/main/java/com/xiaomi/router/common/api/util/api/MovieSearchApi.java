/*
 * Sends keyword-suggestion, search, detail and top-search queries for movie resources. Each method
 * builds an ApiRequest with the TO_SERVER policy and no router id, passes it to the RouterManager
 * singleton, and returns nothing, so results reach the caller only through its listener.
 */
package com.xiaomi.router.common.api.util.api;

import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.download.resourcesearch.MovieSearchResult;
import com.xiaomi.router.common.api.request.ApiRequest;

public class MovieSearchApi extends BaseApi {

    /**
     * The keyword is sent unchanged with no empty check, so an empty string still produces a
     * request.
     */
    public static void getKeywordSuggest(String keyword, ApiRequest.Callback2<MovieSearchResult.KeywordSuggestResult> listener) {
        ApiRequest request = new ApiRequest.Builder<MovieSearchResult.KeywordSuggestResult>()
                .method("GET")
                .path("/s/search/suggest")
                .param("keyword", keyword)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(MovieSearchResult.KeywordSuggestResult.class)
                .listener(listener)
                .build();
        RouterManager.getInstance(context).send(request);
    }

    public static void searchMovies(String keyword, ApiRequest.Callback2<MovieSearchResult.SearchResult> listener) {
        ApiRequest request = new ApiRequest.Builder<MovieSearchResult.SearchResult>()
                .method("GET")
                .path("/s/search/so")
                .param("keyword", keyword)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(MovieSearchResult.SearchResult.class)
                .listener(listener)
                .build();
        RouterManager.getInstance(context).send(request);
    }

    /**
     * Both values go through as separate query parameters, with no check for null or empty.
     */
    public static void getSearchDetail(String xiaomiEngine, String key, ApiRequest.Callback2<MovieSearchResult.SearchDetailResult> listener) {
        ApiRequest request = new ApiRequest.Builder<MovieSearchResult.SearchDetailResult>()
                .method("GET")
                .path("/s/search/detail")
                .param("xiaomiEngine", xiaomiEngine)
                .param("key", key)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(MovieSearchResult.SearchDetailResult.class)
                .listener(listener)
                .build();
        RouterManager.getInstance(context).send(request);
    }

    /**
     * Takes no input. Only the path and the response class set it apart from the other three.
     */
    public static void getTopSearch(ApiRequest.Callback2<MovieSearchResult.TopSearchResult> listener) {
        ApiRequest request = new ApiRequest.Builder<MovieSearchResult.TopSearchResult>()
                .method("GET")
                .path("/s/search/top")
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(MovieSearchResult.TopSearchResult.class)
                .listener(listener)
                .build();
        RouterManager.getInstance(context).send(request);
    }
}
