/*
 * Shows the results of a keyword search as a list of site headers, each followed by its resources,
 * with matched keywords coloured in each title, and loads further pages as the user scrolls to the
 * end. onCreateView must run first: it binds the views, builds the map of three state views and
 * installs the adapter and scroll listener that later calls rely on. search shows the searching
 * state and asks the engine from SearchEngineManager for the first page. It then switches to the
 * result or empty state and reports the keyword and outcome to RouterStatistics. Later pages are
 * appended through the shared loadingMore flag.
 */
package com.xiaomi.router.resourcesearch;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.statistics.RouterStatistics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultFragment extends Fragment {
    /**
     * Keys into stateViews; showOnly takes one of these to pick which state view is visible.
     */
    static String resultTag = "result";
    static String emptyTag = "empty";
    private static String searchingTag = "searching";
    /**
     * Set while a loadMore request is in flight, so onScroll, which fires repeatedly, starts no
     * second request; both callbacks clear it.
     */
    boolean loadingMore;
    @InjectView(R.id.result_view)
    View mResultView;
    @InjectView(R.id.loading_indicator)
    View mLoadingIndicator;
    @InjectView(R.id.search_result_item_list)
    ListView mItemListView;
    @InjectView(R.id.empty_item_text)
    TextView mEmptyViewText;
    @InjectView(R.id.empty_view)
    View mEmptyView;
    @InjectView(R.id.searching_view)
    View mSearchingView;
    @InjectView(R.id.progress_msg)
    TextView mProgressMsg;

    /**
     * Created in onCreateView; its item list stays null until the first search that returns at
     * least one site, so getCount returns 0 until then.
     */
    SearchResultAdapter adapter;
    /**
     * Maps each state tag to its view; only showOnly reads it.
     */
    HashMap<String, View> stateViews;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.search_resource_fragment, container, false);
        ButterKnife.inject(this, v);
        // Filled after inject so the mapped views are the bound ones rather than null.
        stateViews = new HashMap<String, View>();
        stateViews.put(resultTag, mResultView);
        stateViews.put(searchingTag, mSearchingView);
        stateViews.put(emptyTag, mEmptyView);

        mEmptyViewText.setText(R.string.search_empty_text);
        mProgressMsg.setText(R.string.search_progress_text);
        adapter = new SearchResultAdapter(getActivity());
        mItemListView.setAdapter(adapter);

        // Looked up inside mLoadingIndicator so the load-more text goes to the indicator's own
        // message view.
        TextView loadingText = (TextView) mLoadingIndicator.findViewById(R.id.progress_msg);
        ProgressBar indeterminateProgressBar = (ProgressBar) mLoadingIndicator.findViewById(R.id.indeterminate_progress);
        indeterminateProgressBar.setIndeterminate(true);
        // Hides the determinate bar so only the indeterminate one spins, and the indicator itself
        // starts hidden until paging begins.
        mLoadingIndicator.findViewById(R.id.progress_bar).setVisibility(View.GONE);
        loadingText.setText(R.string.download_loading_more);
        mLoadingIndicator.setVisibility(View.GONE);
        mItemListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int first, int visible, int total) {
                // Index just past the last visible row: first 10 and visible 8 give 18, which with
                // total 18 means the last row is on screen.
                int last = first + visible;
                // Load the next page once the end of the list is reached
                if (last >= total && SearchEngineManager.getEngine().hasMore() && !loadingMore) {
                    mLoadingIndicator.setVisibility(View.VISIBLE);
                    loadingMore = true;
                    SearchEngineManager.getEngine().loadMore(new AsyncResponseHandler<SearchResult>() {

                        @Override
                        public void onSuccess(SearchResult searchResult) {
                            handleResult(searchResult);
                        }

                        public void handleResult(SearchResult searchResult) {
                            // Appends to the adapter's existing list in place, so rows keep page
                            // order; a site that appears again on a later page gets a second
                            // header.
                            adapter.getItems().addAll(buildItems(searchResult));
                            adapter.notifyDataSetChanged();
                            loadingMore = false;
                            mLoadingIndicator.setVisibility(View.GONE);
                        }

                        @Override
                        public void onFailure(RouterError routerError) {
                            // A failed page only clears the flag and hides the indicator, so the
                            // next scroll to the end retries while hasMore still holds.
                            loadingMore = false;
                            mLoadingIndicator.setVisibility(View.GONE);
                        }
                    });
                }
            }
        });
        return v;
    }

    /**
     * Flattens the result into one list that mixes String site names and Resource objects, each
     * site name placed directly before its resources: site A with two resources and site B with
     * one give [A, r1, r2, B, r3]. It also writes highlightedTitle onto each Resource, so the
     * result objects are modified.
     */
    private ArrayList<Object> buildItems(SearchResult searchResult) {
        ArrayList<Object> data = new ArrayList<Object>();
        for (SearchResult.Site site : searchResult.sites) {
            data.add(site.name);
            for (SearchResult.Resource res : site.resources) {
                res.highlightedTitle = highlight(res.title, searchResult.keywords);
                data.add(res);
            }
        }
        return data;
    }

    /**
     * Needs onCreateView to have run, since showOnly and the adapter are used. The pair list
     * collects the statistics reported once per search.
     */
    public void search(String keyword) {
        showOnly(searchingTag);
        // Shared with the callback, which appends the outcome before reporting.
        final List<Pair<String, Object>> list = new ArrayList<Pair<String, Object>>();
        list.add(new Pair<String, Object>("download_keyword", keyword));

        SearchEngineManager.getEngine().search(keyword, null, new AsyncResponseHandler<SearchResult>() {
            @Override
            public void onSuccess(SearchResult searchResult) {
                handleResult(searchResult);
            }

            public void handleResult(SearchResult searchResult) {
                // Emptiness is judged by the site count, not by total. The reported
                // download_success is total here, 0 when there are no sites and -1 on failure.
                if (searchResult.sites.size() > 0) {
                    showOnly(resultTag);
                    // Replaces the adapter's list rather than appending, so a new search discards
                    // paged-in items; scrolling to 0 brings the new first row into view.
                    adapter.setItems(buildItems(searchResult));
                    mItemListView.smoothScrollToPosition(0);
                    list.add(new Pair<String, Object>("download_success", searchResult.total));
                } else {
                    list.add(new Pair<String, Object>("download_success", 0));
                    showOnly(emptyTag);
                }
                RouterStatistics.reportList(true, list);
            }

            @Override
            public void onFailure(RouterError routerError) {
                // Failure also ends in the empty state, after a toast, so rows from an earlier
                // search are hidden but stay in the adapter.
                Toast.makeText(getActivity(), R.string.download_search_failed, Toast.LENGTH_SHORT).show();
                showOnly(emptyTag);
                list.add(new Pair<String, Object>("download_success", -1));
                RouterStatistics.reportList(true, list);
            }
        });
    }

    /**
     * Walks all three entries so exactly one view ends up VISIBLE; an unknown tag leaves all three
     * GONE.
     */
    private void showOnly(String tag) {
        for (Map.Entry<String, View> entry : stateViews.entrySet()) {
            if (entry.getKey().equals(tag)) {
                entry.getValue().setVisibility(View.VISIBLE);
            } else {
                entry.getValue().setVisibility(View.GONE);
            }
        }

    }

    /**
     * Builds a SpannableString of title with each keyword occurrence given a fixed foreground
     * colour. Matching is case-sensitive and non-overlapping per keyword: for title "abab" and
     * keyword "ab" it finds 0–2, resumes at 2 and finds 2–4.
     */
    private CharSequence highlight(String title, ArrayList<String> keywords) {
        // Collect the range of every occurrence of each keyword
        List<Pair<Integer, Integer>> ranges = new ArrayList<Pair<Integer, Integer>>();
        for (String k : keywords) {
            int start = 0;
            int offset;
            while ((offset = title.indexOf(k, start)) >= 0) {
                ranges.add(new Pair<Integer, Integer>(offset, offset + k.length()));
                start = offset + k.length();
            }
        }
        SpannableString span = new SpannableString(title);
        // Ranges from different keywords may overlap; each one gets its own span.
        for (Pair<Integer, Integer> r : ranges) {
            span.setSpan(new ForegroundColorSpan(0xFF2288DD), r.first, r.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Serves the mixed list built by buildItems with one row layout for headers and resources
     * alike; SearchResultItemView.bind chooses what to show from the item's type.
     */
    public class SearchResultAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private ArrayList<Object> items;

        public SearchResultAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the given list itself, so the paging callback's addAll through getItems changes
         * the data shown.
         */
        public void setItems(ArrayList<Object> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public ArrayList<Object> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView can hold this adapter before the first
            // search.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position doubles as the id, so ids do not stay with items when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            SearchResultItemView itemView = null;
            Object data = items.get(position);
            // A recycled row is reused as it is, since every row has the same view type; bind
            // resets its visibility.
            if (view != null) {
                itemView = (SearchResultItemView) view;
            } else {
                itemView = (SearchResultItemView) inflater.inflate(R.layout.search_result_item_view, parent, false);
            }
            itemView.bind(data);
            return itemView;
        }
    }
}
