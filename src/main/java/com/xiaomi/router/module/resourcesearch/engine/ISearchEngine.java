/*
 * Contract for search backends. Each query method builds and returns a CommonRequest and reports
 * the parsed result through the supplied listener.
 */
package com.xiaomi.router.module.resourcesearch.engine;

import com.xiaomi.router.common.api.model.download.resourcesearch.SearchResult;
import com.xiaomi.router.common.api.model.download.resourcesearch.SearchResult.Resource;
import com.xiaomi.router.common.api.model.download.resourcesearch.SearchResult.ResourceDetail;
import com.xiaomi.router.common.api.request.CommonRequest;
import com.xiaomi.router.common.api.request.CommonRequest.Listener;

import java.util.Dictionary;

/**
 * Facade over different search engines
 */

public interface ISearchEngine {

    // Search without keyword
    CommonRequest<SearchResult> searchAll(Listener<SearchResult> listener);

    // Search with the given keyword
    CommonRequest<SearchResult> searchKeyword(String keyword,
                                              Dictionary<String, String> env, Listener<SearchResult> listener);

    /**
     * Fetches the detail for one resource taken from an earlier search result and delivers it as a
     * ResourceDetail.
     */
    CommonRequest<ResourceDetail> requestDetail(Resource resource,
                                                Listener<ResourceDetail> listener);

    /**
     * Reports whether this engine can serve requests.
     */
    boolean isAvailable();

}
