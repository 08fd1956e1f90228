/*
 * Contract for a paged resource search: search starts a query, and loadNextPage and hasMore
 * continue it. getResourceDetail fetches one result's details. Each method returns a
 * GenericRequest and reports its outcome through the callback.
 */
package com.xiaomi.router.module.resourcesearch.fetch;

import com.xiaomi.router.common.api.model.download.resourcesearch.SearchResult;
import com.xiaomi.router.common.api.request.GenericRequest;

import java.util.Dictionary;

public interface SearchDataSource {
    GenericRequest<SearchResult> search(String keyword, Dictionary<String, String> searchParams, GenericRequest.Callback2<SearchResult> callback);

    GenericRequest<SearchResult.ResourceDetail> getResourceDetail(SearchResult.Resource resource, GenericRequest.Callback2<SearchResult.ResourceDetail> callback);

    GenericRequest<SearchResult> loadNextPage(GenericRequest.Callback2<SearchResult> callback);

    /**
     * Tells whether another page remains for the current query.
     */
    boolean hasMore();
}
