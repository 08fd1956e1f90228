/*
 * Shows the outcome of one keyword search as one of three panels (searching, result list or empty
 * message), switched through a map from state key to view. search builds the empty-message text
 * with the keyword highlighted, shows the searching panel, logs a stat event and requests matching
 * movies. The reply then selects the result or the empty panel. ResultAdapter renders each movie
 * with SearchResultItemView, and the first row uses a larger layout. onCreateView must run before
 * search, which uses the bound views, the map and the adapter that onCreateView sets up.
 */
package com.xiaomi.router.module.resourcesearch;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.resourcesearch.MovieSearchResult;
import com.xiaomi.router.common.api.model.download.resourcesearch.SearchResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.SearchApi;
import com.xiaomi.router.common.stat.StatLogUploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchResultFragment extends Fragment {

    /**
     * Keys of stateViews; showState compares them with equals.
     */
    private static String resultStateKey = "result";
    private static String searchingStateKey = "searching";
    private static String emptyStateKey = "empty";
    @BindView(R.id.state_result)
    View mResultView;

    /**
     * Maps each state key to its panel so showState can show one panel and hide the others.
     */
    HashMap<String, View> stateViews;
    @BindView(R.id.loading_progressbar)
    View mLoadingIndicator;
    @BindView(R.id.listView)
    ListView mItemListView;
    @BindView(R.id.state_empty)
    View mEmptyView;
    @BindView(R.id.state_searching)
    View mSearchingView;
    @BindView(R.id.empty_text)
    TextView mEmptyViewText;
    @BindView(R.id.progress_message)
    TextView mProgressMsg;

    ResultAdapter resultAdapter;
    boolean isSearching;

    String keyword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resourcesearch_result_fragment, container, false);

        ButterKnife.bind(this, view);

        stateViews = new HashMap<String, View>();
        stateViews.put(resultStateKey, mResultView);
        stateViews.put(searchingStateKey, mSearchingView);
        stateViews.put(emptyStateKey, mEmptyView);
        mProgressMsg.setText(R.string.common_searching);

        resultAdapter = new ResultAdapter(getActivity());
        mItemListView.setAdapter(resultAdapter);

        // This looks up the same id as mProgressMsg from the same root view, so this text replaces
        // the one set above.
        TextView progressMessage = (TextView) view.findViewById(R.id.progress_message);
        ((ProgressBar) mLoadingIndicator.findViewById(R.id.xq_progress_dialog_indeterminate)).setIndeterminate(true);
        mLoadingIndicator.findViewById(R.id.xq_progress_dialog_determinate).setVisibility(View.GONE);
        progressMessage.setText(R.string.resourcesearch_loading_page);
        // The loading indicator starts hidden; search uses the separate searching panel instead.
        mLoadingIndicator.setVisibility(View.GONE);

        return view;
    }

    /**
     * Flattens a SearchResult into one list of each site's name as a String header followed by its
     * resources; sites A with r1, r2 and B with r3 give [A, r1, r2, B, r3].
     */
    private ArrayList<Object> buildItems(SearchResult result) {
        ArrayList<Object> lists = new ArrayList<Object>();
        for (SearchResult.Site site : result.sites) {
            lists.add(site.name);
            for (SearchResult.Resource item : site.resources) {
                // Mutates the resource in place, storing a highlighted title alongside the plain
                // one.
                item.htmlTitle = highlightKeywords(item.title, result.keywords);
                lists.add(item);
            }
        }
        return lists;
    }

    public void search(String key) {
        // The empty message is built before the request, so it already names the keyword if the
        // empty panel is shown.
        String rawResultMsg = getString(R.string.resourcesearch_result_empty, key);
        // the keyword is wrapped in [ ] in the message; highlight it and drop the brackets
        int keywordStartPos = rawResultMsg.indexOf('[');
        // For example, 'No results for [abc]' has '[' at 15 and ']' at 19; removing both gives 'No
        // results for abc', where the keyword spans 15 up to 18, one less than the ']' index.
        int keywordEndPos = rawResultMsg.lastIndexOf(']');
        rawResultMsg = rawResultMsg.replaceAll("\\[|\\]", "");
        SpannableStringBuilder spannable = new SpannableStringBuilder(rawResultMsg);
        // Without brackets both indexes are -1, and Math.max turns the span into 0 to 0, so
        // nothing is coloured.
        spannable.setSpan(new CharacterStyle() {
            @Override
            public void updateDrawState(TextPaint tp) {
                // The colour is read from resources each time the text is drawn.
                tp.setColor(getResources().getColor(R.color.common_textcolor_5));
            }
        }, Math.max(0, keywordStartPos), Math.max(0, keywordEndPos - 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEmptyViewText.setText(spannable);
        // The searching panel shows at once, hiding any previous results until the reply arrives.
        showState(searchingStateKey);
        StatLogUploader.log(getActivity(), false, "ui_new_search_2");
        SearchApi.searchMovies(key, new ApiRequest.Callback2<MovieSearchResult.SearchResult>() {
            @Override
            public void onSuccess(MovieSearchResult.SearchResult ret) {
                // A null data object and an empty list both lead to the empty panel, as does a
                // failure below.
                if (ret.data != null && ret.data.list.size() > 0) {
                    showState(resultStateKey);
                    resultAdapter.setMovies(ret.data.list);
                    // New results start at the top instead of keeping the previous scroll
                    // position.
                    mItemListView.smoothScrollToPosition(0);
                } else {
                    showState(emptyStateKey);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                showState(emptyStateKey);
            }
        });
    }

    private void showState(String key) {
        // Makes the panel for key visible and sets every other panel to GONE; a key that is not in
        // the map hides them all.
        for (Map.Entry<String, View> stateView : stateViews.entrySet()) {
            if (stateView.getKey().equals(key)) {
                stateView.getValue().setVisibility(View.VISIBLE);
            } else {
                stateView.getValue().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Colours every match of each keyword; for example, title 'abcab' with keyword 'ab' yields
     * spans 0 to 2 and 3 to 5, and matches of different keywords may overlap, with their spans
     * stacking.
     */
    private CharSequence highlightKeywords(String title, List<String> keywords) {
        List<Pair<Integer, Integer>> positions = new ArrayList<Pair<Integer, Integer>>();
        for (String keyword : keywords) {
            int pos = 0;
            while (true) {
                int position = title.indexOf(keyword, pos);
                if (position < 0) {
                    break;
                }
                positions.add(new Pair<Integer, Integer>(position, position + keyword.length()));
                // The search resumes after the match, so matches of one keyword never overlap.
                pos = position + keyword.length();
            }
        }
        SpannableString str = new SpannableString(title);
        for (Pair<Integer, Integer> pair : positions) {
            str.setSpan(new ForegroundColorSpan(0xFF2288DD), pair.first, pair.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return str;
    }

    public class ResultAdapter extends BaseAdapter {

        /**
         * Two view types let ListView recycle large and normal rows separately, so convertView
         * always has the layout for its position's type.
         */
        private static final int viewTypeItem = 0;
        private static final int viewTypeLarge = 1;
        private LayoutInflater inflater;
        private List<MovieSearchResult.MovieInfo> movies;

        public ResultAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setMovies(List<MovieSearchResult.MovieInfo> movies) {
            this.movies = movies;
            notifyDataSetChanged();
        }

        public List<MovieSearchResult.MovieInfo> getMovies() {
            return movies;
        }

        @Override
        public int getCount() {
            if (movies != null) return movies.size();
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return movies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the first row uses the large layout.
            if (position == 0) {
                return viewTypeLarge;
            } else {
                return viewTypeItem;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values getItemViewType returns, here 0 and 1.
            return 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            View retView = convertView;
            if (retView == null) {
                if (viewType == viewTypeItem) {
                    retView = inflater.inflate(R.layout.resourcesearch_result_item_view, parent, false);
                } else {
                    retView = inflater.inflate(R.layout.resourcesearch_result_item_view_large, parent, false);
                }
            }

            // Both layouts must have a SearchResultItemView as their root, or this cast throws
            // ClassCastException.
            SearchResultItemView tmp = (SearchResultItemView) retView;
            tmp.bind(this.movies.get(position));
            return tmp;
        }

    }
}
