/*
 * Implements SearchEngine against a remote search service. search resets the paging offset and
 * requests the first page of pageSize results for a keyword, recording the reported total.
 * loadMore moves the offset forward one page and requests the next page for the stored keyword,
 * stepping back if that request fails. hasMore compares the offset with the total. loadDetail
 * requests one resource's details by id. Every request is sent through RouterManager and returned
 * to the caller. getDisplayOptions supplies shared image options for the results.
 */
package com.xiaomi.router.module.resourcesearch.engine;

import io.gsonfire.GsonFireBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.download.resourcesearch.SearchResult;
import com.xiaomi.router.common.api.request.GenericRequest;
import com.xiaomi.router.common.application.XMRouterApplication;

import java.util.Dictionary;

public class XunleiSearchEngine implements SearchEngine {
    private static String SEARCH_URL = "http://wireless.yun.vip.xunlei.com/search_resource";
    private static String CLOUD_PLAY_URL = "http://wireless.yun.vip.xunlei.com/cloudPlay";

    private static int THUMB_WIDTH = 100;
    private static int THUMB_HEIGHT = 140;

    private static DisplayImageOptions displayOptions;

    /**
     * Builds the options once on first use and reuses them after that: a 500 ms fade-in displayer,
     * the frame_movie_bg drawable, and the extra_xunlei_image tag that is passed to the
     * downloader.
     */
    public static DisplayImageOptions getDisplayOptions() {
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .w(true)
                    .z(true)
                    .displayer(new FadeInBitmapDisplayer(500, true, false, false))
                    .Q(R.drawable.frame_movie_bg)
                    .O(R.drawable.frame_movie_bg)
                    .extraForDownloader("extra_xunlei_image")
                    .u();
        }
        return displayOptions;
    }

    /**
     * Sets both the count parameter of each page request and the step by which loadMore advances
     * offset.
     */
    private int pageSize = 10;

    /**
     * offset is the start index of the page most recently requested, or of the page before it if
     * that loadMore failed. totalCount comes only from a search response.
     */
    int offset;
    int totalCount;
    String keyword;

    SearchResult result;

    @Override
    public GenericRequest<SearchResult> search(String keyword, Dictionary<String, String> params,
                                               final GenericRequest.Callback2<SearchResult> listener) {
        this.keyword = keyword;
        // Restarts paging at the first page; totalCount keeps its old value until this search's
        // response arrives.
        this.offset = 0;
        GenericRequest<SearchResult> request = (new GenericRequest.Builder<SearchResult>())
                .setMethod("GET")
                .setUrl(SEARCH_URL)
                .addParam("XL_LocationProtocol", "1.1")
                .addParam("since", String.valueOf(offset))
                .addParam("count", String.valueOf(pageSize))
                .addParam("inner_visitor", SearchExperiments.getInstance().getString("xunlei_inner_visitor", "0"))
                .addParam("keyword", this.keyword)
                .setResponseClass(SearchResult.class)
                .setGson((new GsonFireBuilder())
                        .e(SearchResult.Resource.class)
                        .e(SearchResult.Video.class)
                        .a())
                .setListener(new GenericRequest.Callback2<SearchResult>() {
                    @Override
                    public void onError(RouterError error) {
                        listener.onError(error);
                    }

                    @Override
                    public void onSuccess(SearchResult response) {
                        // Only a search response sets totalCount; loadMore responses leave it
                        // unchanged.
                        totalCount = response.totalResource;
                        listener.onSuccess(response);
                    }
                })
                .build();
        RouterManager.getInstance(XMRouterApplication.appContext).sendRequest(request);
        return request;
    }

    @Override
    public boolean hasMore() {
        // With totalCount 25 and pageSize 10, offset 0 gives 10<25, true, and offset 10 gives
        // 20<25, true. Offset 20 gives 30<25, false, so the pages at 0, 10 and 20 cover all 25
        // results.
        return offset + pageSize < totalCount;
    }

    @Override
    public GenericRequest<SearchResult.ResourceDetail> loadDetail(SearchResult.Resource resource,
                                                                  GenericRequest.Callback2<SearchResult.ResourceDetail> listener) {
        GenericRequest<SearchResult.ResourceDetail> request = (new GenericRequest.Builder<SearchResult.ResourceDetail>())
                .setMethod("GET")
                .setUrl(CLOUD_PLAY_URL)
                .addParam("XL_LocationProtocol", "1.1")
                .addParam("Command_id", "search_detail_req")
                .addParam("resource_id", resource.id)
                .setResponseClass(SearchResult.ResourceDetail.class)
                .setGson((new GsonFireBuilder())
                        .e(SearchResult.Video.class)
                        .a())
                .setListener(listener)
                .build();
        RouterManager.getInstance(XMRouterApplication.appContext).sendRequest(request);
        return request;
    }

    @Override
    public GenericRequest<SearchResult> loadMore(final GenericRequest.Callback2<SearchResult> listener) {
        // The offset advances before the request so the since parameter uses the new page start;
        // requestedOffset records it for the error path.
        offset += pageSize;
        final int requestedOffset = offset;

        GenericRequest<SearchResult> request = (new GenericRequest.Builder<SearchResult>())
                .setMethod("GET")
                .setUrl(SEARCH_URL)
                .addParam("XL_LocationProtocol", "1.1")
                .addParam("since", String.valueOf(offset))
                .addParam("count", String.valueOf(pageSize))
                .addParam("inner_visitor", SearchExperiments.getInstance().getString("xunlei_inner_visitor", "0"))
                .addParam("keyword", keyword)
                .setResponseClass(SearchResult.class)
                .setGson((new GsonFireBuilder())
                        .e(SearchResult.Resource.class)
                        .e(SearchResult.Video.class)
                        .a())
                .setListener(new GenericRequest.Callback2<SearchResult>() {
                    @Override
                    public void onError(RouterError error) {
                        // Rolls back only if no later loadMore or search has moved offset. For
                        // example, two loadMore calls from 0 leave offset at 20; if the first one
                        // (requestedOffset 10) fails, 20≠10 and offset stays. A search resets
                        // offset to 0, which never equals a requestedOffset, since that is at
                        // least pageSize.
                        if (offset == requestedOffset) {
                            offset = requestedOffset - pageSize;
                        }
                        listener.onError(error);
                    }

                    @Override
                    public void onSuccess(SearchResult response) {
                        listener.onSuccess(response);
                    }
                })
                .build();
        RouterManager.getInstance(XMRouterApplication.appContext).sendRequest(request);
        return request;
    }
}
