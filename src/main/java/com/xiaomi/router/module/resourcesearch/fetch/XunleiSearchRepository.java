/*
 * Runs paged keyword searches and detail lookups against two fixed HTTP endpoints through the
 * RouterManager queue, and supplies shared image display options for result artwork. search resets
 * the query state and records the server's total count. loadNextPage reuses the stored keyword and
 * advances the offset by pageSize only on success, and hasMore compares the two. search must
 * therefore run before loadNextPage. Responses are parsed with GsonFire so that hook methods on
 * the result classes run during parsing.
 */
package com.xiaomi.router.module.resourcesearch.fetch;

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

public class XunleiSearchRepository implements SearchDataSource {
    private static String searchUrl = "http://wireless.yun.vip.xunlei.com/search_resource";
    private static String cloudPlayUrl = "http://wireless.yun.vip.xunlei.com/cloudPlay";
    private static int thumbnailWidth = 100;
    private static int coverHeight = 140;
    /**
     * Built once by getDisplayOptions and shared by every instance.
     */
    private static DisplayImageOptions displayOptions;

    /**
     * Sent as "count" and used as the step between pages.
     */
    private int pageSize = 10;
    /**
     * Start index of the last page loaded, sent as "since".
     */
    int offset;
    String keyword;
    SearchResult searchResult;
    /**
     * Total result count reported by the first page of the current search; loadNextPage never
     * updates it.
     */
    int totalResources;

    public static DisplayImageOptions getDisplayOptions() {
        if (displayOptions == null) {
            // Caches in memory and on disk and fades images in over 500 ms. The same placeholder
            // is shown for an empty URI and for a failed load. The extra string is handed to the
            // image downloader with each request.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .displayer(new FadeInBitmapDisplayer(500, true, false, false))
                    .showImageForEmptyUri(R.drawable.frame_movie_bg)
                    .showImageOnFail(R.drawable.frame_movie_bg)
                    .extraForDownloader("extra_xunlei_image");
            displayOptions = builder.build();
        }
        return displayOptions;
    }


    @Override
    public GenericRequest<SearchResult> search(String keyword, Dictionary<String, String> searchParams, final GenericRequest.Callback2<SearchResult> callback) {
        // Keyword and offset are reset before the request is built, so the first page is always
        // requested with since=0.
        this.keyword = keyword;
        this.offset = 0;
        // The experiment value for inner_visitor comes from SearchExperimentConfig and is "0" when
        // that value is unset or not yet loaded.
        GenericRequest<SearchResult> request = new GenericRequest.Builder<SearchResult>()
                .method("GET")
                .url(searchUrl)
                .addParam("XL_LocationProtocol", "1.1")
                .addParam("since", String.valueOf(offset))
                .addParam("count", String.valueOf(pageSize))
                .addParam("inner_visitor", SearchExperimentConfig.getInstance().getValue("xunlei_inner_visitor", "0"))
                .addParam("keyword", this.keyword)
                .responseClass(SearchResult.class)
                .gson(new GsonFireBuilder()
                        .enableHooks(SearchResult.Resource.class)
                        .enableHooks(SearchResult.Video.class)
                        .createGson()
                )
                .callback(new GenericRequest.Callback2<SearchResult>() {
                    @Override
                    public void onSuccess(SearchResult obj) {
                        // Stored before the caller's callback runs, so hasMore is already correct
                        // inside that callback.
                        totalResources = obj.totalResource;
                        callback.onSuccess(obj);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        callback.onFailure(error);
                    }
                })
                .build();
        RouterManager.getInstance(XMRouterApplication.sContext).enqueueRequest(request);
        return request;
    }

    @Override
    public GenericRequest<SearchResult.ResourceDetail> getResourceDetail(SearchResult.Resource resource, GenericRequest.Callback2<SearchResult.ResourceDetail> callback) {
        // resource.id selects the result to describe; the caller's callback receives the parsed
        // detail directly, and only Video hooks are enabled for this response.
        GenericRequest<SearchResult.ResourceDetail> request = new GenericRequest.Builder<SearchResult.ResourceDetail>()
                .method("GET")
                .url(cloudPlayUrl)
                .addParam("XL_LocationProtocol", "1.1")
                .addParam("Command_id", "search_detail_req")
                .addParam("resource_id", resource.id)
                .responseClass(SearchResult.ResourceDetail.class)
                .gson(new GsonFireBuilder()
                        .enableHooks(SearchResult.Video.class)
                        .createGson()
                )
                .callback(callback)
                .build();
        RouterManager.getInstance(XMRouterApplication.sContext).enqueueRequest(request);
        return request;
    }

    @Override
    public boolean hasMore() {
        // Example: with pageSize 10 and totalResources 25, this is true at offsets 0 and 10 and
        // false at offset 20, because 30 < 25 fails. Before any search succeeds, totalResources is
        // 0, so it returns false.
        return offset + pageSize < totalResources;
    }

    @Override
    public GenericRequest<SearchResult> loadNextPage(final GenericRequest.Callback2<SearchResult> callback) {
        // The offset advances when the request succeeds, so a failed page can be requested again.
        final int nextOffset = offset + pageSize;
        GenericRequest<SearchResult> request = new GenericRequest.Builder<SearchResult>()
                .method("GET")
                .url(searchUrl)
                .addParam("XL_LocationProtocol", "1.1")
                .addParam("since", String.valueOf(nextOffset))
                .addParam("count", String.valueOf(pageSize))
                .addParam("inner_visitor", SearchExperimentConfig.getInstance().getValue("xunlei_inner_visitor", "0"))
                .addParam("keyword", this.keyword)
                .responseClass(SearchResult.class)
                .gson(new GsonFireBuilder()
                        .enableHooks(SearchResult.Resource.class)
                        .enableHooks(SearchResult.Video.class)
                        .createGson()
                )
                .callback(new GenericRequest.Callback2<SearchResult>() {
                    @Override
                    public void onSuccess(SearchResult obj) {
                        // Assigns the page that actually arrived rather than adding pageSize
                        // again, so two successes for the same nextOffset cannot skip a page.
                        offset = nextOffset;
                        callback.onSuccess(obj);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        callback.onFailure(error);
                    }
                })
                .build();
        RouterManager.getInstance(XMRouterApplication.sContext).enqueueRequest(request);
        return request;

    }
}
