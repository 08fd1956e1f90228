/*
 * Implements ISearchEngine against a remote HTTP search service that pages through fixed-size
 * pages by offset. search and loadMore build the same query from the shared keyword and offset
 * fields. The parser classes feed each response into parseSearchResult, which overwrites offset
 * and total from the reply. hasMore reads that state, so it is only meaningful after a page has
 * been parsed. getResourceDetail is independent of paging and turns one resource into a sorted
 * video list, with poster URLs derived from each item's gcid.
 */
package com.xiaomi.router.resourcesearch.engine;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.network.NetworkUtils;
import com.xiaomi.router.resourcesearch.SearchResult;
import com.xiaomi.router.resourcesearch.SearchResult.Resource;
import com.xiaomi.router.resourcesearch.SearchResult.ResourceDetail;
import com.xiaomi.router.resourcesearch.SearchResult.Site;
import com.xiaomi.router.resourcesearch.SearchResult.Video;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Dictionary;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XunleiEngine implements ISearchEngine {

	private static String SEARCH_URL = "http://wireless.yun.vip.xunlei.com/search_resource";
	private static String CLOUD_PLAY_URL = "http://wireless.yun.vip.xunlei.com/cloudPlay";
	private static String POSTER_URL_FORMAT = "http://i{0}.xlpan.kanimg.com/poster/{1}_{2}X{3}.jpg";
	/**
	 * Poster size requested in every poster URL this class builds.
	 */
	private static int POSTER_WIDTH = 100, POSTER_HEIGHT = 140;
	/**
	 * Results per page, used both as the count parameter and as the step loadMore adds to offset.
	 */
	private static int PAGE_SIZE = 10;
	
	/**
	 * Total result count from the last parsed page; hasMore compares against it.
	 */
	int total;
	/**
	 * Offset of the current page, sent as since. search sets it to 0, loadMore advances it, and
	 * each parsed page overwrites it with the returned since.
	 */
	int offset;
	/**
	 * Query text reused by loadMore for every following page.
	 */
	String keyword;
	/**
	 * First page of the current search, stored by the first-page parser; load-more pages are not
	 * written here.
	 */
	SearchResult result;
	
	// Lets the parser classes reach the private search result parser.
	static SearchResult parseSearchResultOf(XunleiEngine engine, JSONObject json) throws JSONException {
		return engine.parseSearchResult(json);
	}
	
	@Override
	public void search(String keyword, Dictionary<String, String> filter, AsyncResponseHandler<SearchResult> handler) {
		this.keyword = keyword;
		// Resetting offset makes a new keyword start at the first page even after earlier loadMore
		// calls.
		this.offset = 0;
		NetworkUtils.request(SEARCH_URL, "GET", buildSearchParams(), new XunleiEngine$1(this), handler);
	}

	@Override
	public void getResourceDetail(SearchResult.Resource resource, AsyncResponseHandler<SearchResult.ResourceDetail> handler) {
		ArrayList<NameValuePair> getParams = new ArrayList<NameValuePair>();
		getParams.add(new BasicNameValuePair("XL_LocationProtocol", "1.1"));
		getParams.add(new BasicNameValuePair("Command_id", "search_detail_req"));
		getParams.add(new BasicNameValuePair("resource_id", resource.id));
		// Detail requests do not touch offset, total or result, so they can run between paging
		// calls.
		NetworkUtils.request(CLOUD_PLAY_URL, "GET", getParams, new XunleiEngine$2(this), handler);
	}

	@Override
	public boolean hasMore() {
		// Example: after a page with since 40 and total 55, 40 + 10 < 55, so another page exists;
		// after since 50, 60 < 55 is false.
		return offset + PAGE_SIZE < total;
	}

	@Override
	public void loadMore(final AsyncResponseHandler<SearchResult> handler) {
		// Advances before the request so buildSearchParams sends the next page's since.
		// parseSearchResult then sets offset to the since the server returns. A failure moves it
		// back, so a retry asks for the same page.
		offset += PAGE_SIZE;
		final int requestedOffset = offset;
		NetworkUtils.request(SEARCH_URL, "GET", buildSearchParams(), new XunleiEngine$3(this), new AsyncResponseHandler<SearchResult>() {
			@Override
			public void onSuccess(SearchResult data) {
				handler.onSuccess(data);
			}

			@Override
			public void onFailure(RouterError error) {
				// Roll back only if nothing has moved offset since this request, such as a new
				// search or another parsed page; otherwise that newer position is kept.
				if (offset == requestedOffset) {
					offset = requestedOffset - PAGE_SIZE;
				}
				handler.onFailure(error);
			}
		});

	}

	private ArrayList<NameValuePair> buildSearchParams() {
		ArrayList<NameValuePair> getParams = new ArrayList<NameValuePair>();
    	getParams.add(new BasicNameValuePair("XL_LocationProtocol", "1.1"));
		getParams.add(new BasicNameValuePair("since", String.valueOf(offset)));
		getParams.add(new BasicNameValuePair("count", String.valueOf(PAGE_SIZE)));
		// since	已经加载五页，所以since=50，count=10时，即加载第六页[50，60]
		getParams.add(new BasicNameValuePair("inner_visitor", SearchExperimentInfo.getInstance().getExperiment("xunlei_inner_visitor", "0")));
		getParams.add(new BasicNameValuePair("keyword", keyword));
		return getParams;
	}

	private SearchResult parseSearchResult(JSONObject json) throws JSONException {
		SearchResult result = new SearchResult();
		// A missing since or total becomes 0, which makes hasMore false.
		offset = json.optInt("since");
		this.total = json.optInt("total");
		result.total = this.total;
		
		// getJSONArray throws JSONException when either list is absent, failing the whole page,
		// whereas fileurls below is optional.
		JSONArray sites = json.getJSONArray("site_list");
		JSONArray keywords = json.getJSONArray("keyword_sep_list");
		int length = keywords.length();
		for(int i=0; i<length; i++) {
			result.keywords.add(keywords.getString(i));
		}
		
		length= sites.length();
		for(int i=0; i<length; i++) {
			SearchResult.Site site = new SearchResult.Site();
			JSONObject json2 = sites.getJSONObject(i);
			site.name = json2.optString("site_name");
			result.sites.add(site);
			
			JSONArray r_array = json2.getJSONArray("resource_list");
			int c = r_array.length();
			for(int j=0; j<c; j++) {
				json2 = r_array.getJSONObject(j);
				SearchResult.Resource resource = new SearchResult.Resource();
				// A missing count defaults to 1.
				resource.count = json2.optInt("count", 1);
				resource.size = json2.optLong("file_size");
				// This is null when gcid is empty or does not start with a hex digit.
				resource.poster = buildPosterUrl(json2.optString("gcid"), POSTER_WIDTH, POSTER_HEIGHT);
				JSONArray urls = json2.optJSONArray("fileurls");
				if (urls != null) {
					int uc = urls.length();
					for(int k=0; k<uc; k++) {
						resource.urls.add(urls.getString(k));
					}
				}
				resource.title = json2.optString("title");
				resource.id = json2.optString("resource_id");
				site.resources.add(resource);
			}
		}
		
		return result;
	}
	
	/**
	 * Package-visible so the detail parser can call it. Missing info fields become empty strings
	 * through optString, but a missing video_list throws.
	 */
	final SearchResult.ResourceDetail parseResourceDetail(JSONObject json) throws JSONException {
		SearchResult.ResourceDetail detail = new SearchResult.ResourceDetail();
		detail.actor = json.optString("info_actor");
		detail.year = json.optString("info_year");
		detail.type = json.optString("info_type");
		detail.desc = json.optString("info_desc");
		detail.name = json.optString("info_title");
		JSONArray videoArray = json.getJSONArray("video_list");
		int c = videoArray.length();
		for(int i=0; i<c; i++) {
			// Reuses json for each video entry, since the top-level object is no longer needed
			// once the info fields are read.
			json = videoArray.getJSONObject(i);
			SearchResult.Video video = new SearchResult.Video();
			video.url = json.optString("url");
			video.posterUrl = buildPosterUrl(json.optString("gcid"), POSTER_WIDTH, POSTER_HEIGHT);
			video.name = json.optString("cid");
			video.size = json.optLong("file_size");
			video.title = json.optString("title");
			detail.videos.add(video);
		}
		Collections.sort(detail.videos, new XunleiEngine$4(this));
		return detail;
	}
	
	private String buildPosterUrl(String gcid, int width, int height) {
		String url = null;
		if(gcid == null || gcid.length() < 1) {
			return null;
		}
		String first =  String.valueOf(gcid.charAt(0));
		try {
			// The first gcid character read as hex picks the numeric part 0 to 4 of the host name:
			// 'a' gives 10 % 5 = 0 and '7' gives 2. A non-hex character throws
			// NumberFormatException, which is swallowed, leaving url null.
			int i = Integer.parseInt(first, 16) % 5;
			// The placeholders take that number, the gcid, then width and height, for example 100
			// and 140.
			url = MessageFormat.format(POSTER_URL_FORMAT, i, gcid, width, height);
		} catch(Exception e) {
		}
		return url;
	}

}
