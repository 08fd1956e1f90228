/*
 * Contract for a search back end: search returns a first page, hasMore and loadMore page onward
 * from it, and getResourceDetail expands one resource; results reach callers only through
 * handlers.
 */
package com.xiaomi.router.resourcesearch.engine;

import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.resourcesearch.SearchResult;
import com.xiaomi.router.resourcesearch.SearchResult.Resource;
import com.xiaomi.router.resourcesearch.SearchResult.ResourceDetail;

import java.util.Dictionary;

public interface ISearchEngine {
	public void search(String keyword, Dictionary<String, String> filter, AsyncResponseHandler<SearchResult> handler);

	public void getResourceDetail(SearchResult.Resource resource, AsyncResponseHandler<SearchResult.ResourceDetail> handler) ;

	public boolean hasMore();

	public void loadMore(AsyncResponseHandler<SearchResult> handler);
}
