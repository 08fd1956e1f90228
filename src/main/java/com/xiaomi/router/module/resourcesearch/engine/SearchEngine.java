/*
 * Defines a paged resource search. search starts a query, loadMore asks for the next page of that
 * query while hasMore is true, and loadDetail fetches one result's details. Each result is
 * delivered through the given callback, and each method returns its request.
 */
package com.xiaomi.router.module.resourcesearch.engine;

import com.xiaomi.router.common.api.model.download.resourcesearch.SearchResult;
import com.xiaomi.router.common.api.request.GenericRequest;

import java.util.Dictionary;

public interface SearchEngine {
    GenericRequest<SearchResult> search(String keyword, Dictionary<String, String> params,
                                        GenericRequest.Callback2<SearchResult> listener);

    GenericRequest<SearchResult.ResourceDetail> loadDetail(SearchResult.Resource resource,
                                                           GenericRequest.Callback2<SearchResult.ResourceDetail> listener);

    boolean hasMore();

    GenericRequest<SearchResult> loadMore(GenericRequest.Callback2<SearchResult> listener);
}
