/*
 * Binds the result fragment's seven views from its inflated view into fields, and returns an
 * unbinder that sets them back to null. Each id is required: findRequiredView fails if the id is
 * absent, and castView fails if the view is not the field's type. No click handlers are attached,
 * so the unbinder keeps only the target.
 */
package com.xiaomi.router.module.resourcesearch;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class SearchResultFragment$$ViewBinder<T extends SearchResultFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Created before the lookups and returned at the end; the fragment may call unbind on it at
    // most once.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // Fields typed as plain View need no cast, unlike the ListView and TextView fields.
    target.mResultView = (View) finder.findRequiredView(source, R.id.state_result, "field 'mResultView'");
    target.mLoadingIndicator = (View) finder.findRequiredView(source, R.id.loading_progressbar, "field 'mLoadingIndicator'");
    target.mItemListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.listView, "field 'mItemListView'"),
        R.id.listView, "field 'mItemListView'");
    target.mEmptyView = (View) finder.findRequiredView(source, R.id.state_empty, "field 'mEmptyView'");
    target.mSearchingView = (View) finder.findRequiredView(source, R.id.state_searching, "field 'mSearchingView'");
    target.mEmptyViewText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.empty_text, "field 'mEmptyViewText'"),
        R.id.empty_text, "field 'mEmptyViewText'");
    target.mProgressMsg = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.progress_message, "field 'mProgressMsg'"),
        R.id.progress_message, "field 'mProgressMsg'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends SearchResultFragment> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks a finished unbind, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      // Only references are dropped; nothing is registered on these views, so nothing else needs
      // undoing.
      target.mResultView = null;
      target.mLoadingIndicator = null;
      target.mItemListView = null;
      target.mEmptyView = null;
      target.mSearchingView = null;
      target.mEmptyViewText = null;
      target.mProgressMsg = null;
    }
  }
}
