/*
 * Binds the search result fragment's state views from a caller-supplied root view into the
 * fragment's fields. These are the result container, loading indicator, and empty and searching
 * panels, plus the result list and two text views. No listeners are set, so unbind only nulls the
 * fields and the target, and a second unbind throws.
 */
package com.xiaomi.router.module.resourcesearch;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class SearchResultFragment_ViewBinding implements Unbinder {
    private SearchResultFragment target;

    @UiThread
    public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
        this.target = target;
        // Untyped lookups accept any View for the state panels, but each one must still exist or
        // an exception is thrown.
        target.mResultView = Utils.findRequiredView(source, R.id.state_result, "field 'mResultView'");
        target.mLoadingIndicator = Utils.findRequiredView(source, R.id.loading_progressbar, "field 'mLoadingIndicator'");
        // Typed lookups also throw when the view found is of the wrong class, for example a
        // non-ListView at listView.
        target.mItemListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mItemListView'", ListView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.state_empty, "field 'mEmptyView'");
        target.mSearchingView = Utils.findRequiredView(source, R.id.state_searching, "field 'mSearchingView'");
        target.mEmptyViewText = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'mEmptyViewText'", TextView.class);
        target.mProgressMsg = Utils.findRequiredViewAsType(source, R.id.progress_message, "field 'mProgressMsg'", TextView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        SearchResultFragment searchResultFragment = this.target;
        if (searchResultFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        searchResultFragment.mResultView = null;
        searchResultFragment.mLoadingIndicator = null;
        searchResultFragment.mItemListView = null;
        searchResultFragment.mEmptyView = null;
        searchResultFragment.mSearchingView = null;
        searchResultFragment.mEmptyViewText = null;
        searchResultFragment.mProgressMsg = null;
    }
}
