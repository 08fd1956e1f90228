/*
 * Contract for a paged, asynchronous resource search: search starts a query, loadNextPage
 * continues it while hasMore is true, and fetchDetail looks up one result; each returns the
 * request it issued, and results arrive through the callback.
 */
package com.xiaomi.router.module.resourcesearch.source;

import com.xiaomi.router.common.api.model.download.resourcesearch.SearchResult;
import com.xiaomi.router.common.api.request.RequestSpec;

import java.util.Dictionary;

public interface SearchSource {
    RequestSpec<SearchResult> search(String keyword, Dictionary<String, String> headers,
                                     RequestSpec.Callback<SearchResult> callback);

    RequestSpec<SearchResult.ResourceDetail> fetchDetail(SearchResult.Resource resource,
                                                         RequestSpec.Callback<SearchResult.ResourceDetail> callback);

    boolean hasMore();

    RequestSpec<SearchResult> loadNextPage(RequestSpec.Callback<SearchResult> callback);
}
