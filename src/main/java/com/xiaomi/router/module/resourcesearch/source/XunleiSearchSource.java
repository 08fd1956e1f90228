/*
 * Implements SearchSource against a remote search service with offset paging. search stores the
 * keyword, resets offset to zero and records the server's total on success; loadNextPage advances
 * offset by the page size before sending; hasMore compares the next offset with that total. These
 * methods share the keyword, offset and totalCount fields, so paging depends on an earlier
 * successful search. fetchDetail touches none of that state and hands its callback straight to the
 * request.
 */
package com.xiaomi.router.module.resourcesearch.source;

import io.gsonfire.GsonFireBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.download.resourcesearch.SearchResult;
import com.xiaomi.router.common.api.request.RequestSpec;
import com.xiaomi.router.common.application.XMRouterApplication;

import java.util.Dictionary;

public class XunleiSearchSource implements SearchSource {

    private static String SEARCH_URL = "http://wireless.yun.vip.xunlei.com/search_resource";
    private static String CLOUD_PLAY_URL = "http://wireless.yun.vip.xunlei.com/cloudPlay";

    /**
     * Built lazily by getPosterOptions and shared by all instances.
     */
    private static DisplayImageOptions posterOptions;

    private static int DETAIL_PAGE_SIZE = 100;
    private static int UNUSED_SIZE = 140;

    /**
     * Serves both as the count parameter and as the paging step.
     */
    private int pageSize = 10;
    SearchResult lastResult;
    String keyword;
    int offset;
    /**
     * Set only by search's success handler; it stays 0 until then, so hasMore returns false before
     * the first result.
     */
    int totalCount;


    /**
     * Poster images are cached in memory and on disk, fade in over 500 ms, show the frame
     * placeholder for empty or failed URIs, and carry an extra value that is handed to the image
     * downloader.
     */
    public static DisplayImageOptions getPosterOptions() {
        if (posterOptions == null) {
            posterOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(500, true, false, false))
                    .showImageForEmptyUri(R.drawable.frame_movie_bg)
                    .showImageOnFail(R.drawable.frame_movie_bg)
                    .extraForDownloader("extra_xunlei_image")
                    .build();
        }
        return posterOptions;
    }

    @Override
    public RequestSpec<SearchResult> search(String keyword, Dictionary<String, String> headers,
                                            RequestSpec.Callback<SearchResult> callback) {
        this.keyword = keyword;
        // A new query discards any earlier paging position.
        this.offset = 0;
        RequestSpec request = new RequestSpec.Builder<SearchResult>()
                .method("GET")
                .url(SEARCH_URL)
                .param("XL_LocationProtocol", "1.1")
                .param("since", String.valueOf(offset))
                .param("count", String.valueOf(pageSize))
                .param("inner_visitor", SearchExperiment.getInstance().getParam("xunlei_inner_visitor","0"))
                .param("keyword", this.keyword)
                .responseClass(SearchResult.class)
                .typeAdapter(new GsonFireBuilder()
                        .enableHooks(SearchResult.Resource.class)
                        .enableHooks(SearchResult.Video.class)
                        .c())
                .callback(new RequestSpec.Callback<SearchResult>() {
                    @Override
                    public void onSuccess(SearchResult result) {
                        // Only the first page updates the total; later pages rely on this value.
                        totalCount = result.totalResource;
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(RouterError e) {
                        callback.onError(e);
                    }
                })
                .build();
        RouterManager.getInstance(XMRouterApplication.appContext).enqueueApi(request);
        return request;
    }

    @Override
    public RequestSpec<SearchResult.ResourceDetail> fetchDetail(
            SearchResult.Resource resource, RequestSpec.Callback<SearchResult.ResourceDetail> callback) {
        RequestSpec request = new RequestSpec.Builder<SearchResult.ResourceDetail>()
                .method("GET")
                .url(CLOUD_PLAY_URL)
                .param("XL_LocationProtocol", "1.1")
                .param("Command_id", "search_detail_req")
                .param("resource_id", resource.id)
                .responseClass(SearchResult.ResourceDetail.class)
                .typeAdapter(new GsonFireBuilder().enableHooks(SearchResult.Video.class).c())
                .callback(callback)
                .build();
        RouterManager.getInstance(XMRouterApplication.appContext).enqueueApi(request);
        return request;
    }

    @Override
    public boolean hasMore() {
        // Example: pageSize 10 and totalCount 25: offset 0 gives 10 < 25, true; offset 10 gives 20
        // < 25, true; offset 20 gives 30 < 25, false.
        return (offset + pageSize) < totalCount;
    }

    @Override
    public RequestSpec<SearchResult> loadNextPage(RequestSpec.Callback<SearchResult> callback) {
        // The offset moves forward before the request is sent, and it is moved back if the
        // request fails.
        final int requestOffset = offset + pageSize;
        offset = requestOffset;
        RequestSpec request = new RequestSpec.Builder<SearchResult>()
                .method("GET")
                .url(SEARCH_URL)
                .param("XL_LocationProtocol", "1.1")
                .param("since", String.valueOf(offset))
                .param("count", String.valueOf(pageSize))
                .param("inner_visitor", SearchExperiment.getInstance().getParam("xunlei_inner_visitor","0") )
                .param("keyword", keyword)
                .responseClass(SearchResult.class)
                .typeAdapter(new GsonFireBuilder()
                        .enableHooks(SearchResult.Resource.class)
                        .enableHooks(SearchResult.Video.class)
                        .c())
                .callback(new RequestSpec.Callback<SearchResult>() {
                    @Override
                    public void onSuccess(SearchResult result) {
                        callback.onSuccess(result);
                    }

                    @Override
                    public void onError(RouterError e) {
                        // Rolls back only if offset still holds this request's value; if a later
                        // loadNextPage or a new search changed it in the meantime, that newer
                        // value is kept. E.g. offset 10, the request for 20 fails while offset is
                        // still 20, so offset returns to 10.
                        if (offset == requestOffset) {
                            offset = requestOffset - pageSize;
                        }
                        callback.onError(e);
                    }
                })
                .build();
        RouterManager.getInstance(XMRouterApplication.appContext).enqueueApi(request);
        return request;
    }

}
