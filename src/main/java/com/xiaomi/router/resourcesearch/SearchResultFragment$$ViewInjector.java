/*
 * Binds the seven view fields of a SearchResultFragment to views looked up by id in a source
 * object, and clears them again. inject stops with an IllegalStateException at the first id the
 * finder cannot find. Fields assigned before that failure stay set, and later ones are left
 * untouched. reset nulls all seven fields so the fragment stops holding those views.
 */
package com.xiaomi.router.resourcesearch;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SearchResultFragment$$ViewInjector {
  /**
   * The finder decides how source is searched. Each lookup is checked for null before it is
   * assigned. Only mItemListView, mEmptyViewText and mProgressMsg are cast, so a view of another
   * class at those ids throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final SearchResultFragment target, Object source) {
      View view;
    view = finder.findById(source, 2131166221);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166221' for field 'mResultView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mResultView = view;
    view = finder.findById(source, 2131166223);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166223' for field 'mLoadingIndicator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mLoadingIndicator = view;
    view = finder.findById(source, 2131166222);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166222' for field 'mItemListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mItemListView = (ListView) view;
    view = finder.findById(source, 2131166224);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166224' for field 'mEmptyView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEmptyView = view;
    view = finder.findById(source, 2131166225);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166225' for field 'mSearchingView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSearchingView = view;
    view = finder.findById(source, 2131165456);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165456' for field 'mEmptyViewText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEmptyViewText = (TextView) view;
    view = finder.findById(source, 2131165858);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165858' for field 'mProgressMsg' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mProgressMsg = (TextView) view;
  }

  /**
   * Nulls each of the seven fields that inject assigns, in the same order, and leaves the views
   * themselves unchanged.
   */
  public static void reset(SearchResultFragment target) {
    target.mResultView = null;
    target.mLoadingIndicator = null;
    target.mItemListView = null;
    target.mEmptyView = null;
    target.mSearchingView = null;
    target.mEmptyViewText = null;
    target.mProgressMsg = null;
  }
}
