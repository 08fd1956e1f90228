/*
 * Binds the search screen's views into fields of a ResourceSearchActivity, wires three click
 * handlers, and returns an unbinder that undoes both. bind looks up each view by id through the
 * Finder and casts it to the field's type. For each of the three clickable views, it also stores
 * the view in the unbinder so the listener can be removed later. The activity calls bind once
 * after setting its layout, and unbind may run only once.
 */
package com.xiaomi.router.module.resourcesearch;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ResourceSearchActivity$$ViewBinder<T extends ResourceSearchActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded in it as soon as the
    // view is found.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    target.mSearchEditText = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.search_edit_text, "field 'mSearchEditText'"),
        R.id.search_edit_text, "field 'mSearchEditText'");
    View view;
    // This one view backs both the mSearchClear field and the clearSearch handler, so it is looked
    // up once and reused for the cast and for the listener.
    view = (View) finder.findRequiredView(source, R.id.search_clear, "field 'mSearchClear' and method 'clearSearch'");
    target.mSearchClear = (ImageView) finder.castView(view, R.id.search_clear, "field 'mSearchClear'");
    unbinder.clearView = view;
    // The debouncing listener drops a click that lands before the main thread has handled the
    // previous one, so a fast double tap runs clearSearch only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clearSearch();
      }
    });
    target.mTitleSearch = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.title_search, "field 'mTitleSearch'"),
        R.id.title_search, "field 'mTitleSearch'");
    target.mListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.list_view, "field 'mListView'"),
        R.id.list_view, "field 'mListView'");
    target.mRequestFocusView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.request_focus_view,
        "field 'mRequestFocusView'"), R.id.request_focus_view, "field 'mRequestFocusView'");
    view = (View) finder.findRequiredView(source, R.id.back_btn, "field 'mBackBtn' and method 'onBackBtn'");
    target.mBackBtn = (ImageView) finder.castView(view, R.id.back_btn, "field 'mBackBtn'");
    unbinder.backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onBackBtn();
      }
    });
    // mHistoryView is declared as a plain View, so it needs no cast.
    target.mHistoryView = (View) finder.findRequiredView(source, R.id.history_view, "field 'mHistoryView'");
    target.mHistoryListView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.history_list_view, "field 'mHistoryListView'"),
        R.id.history_list_view, "field 'mHistoryListView'");
    // The clear-history button has no field; it is found only to attach onClearHistoryClick, and
    // it is kept in the unbinder so that listener can be released.
    view = (View) finder.findRequiredView(source, R.id.clear_history_btn, "method 'onClearHistoryClick'");
    unbinder.clearHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClearHistoryClick();
      }
    });
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Holds the target and the three views that got listeners, so unbind can detach exactly those
   * listeners.
   */
  protected static class ViewUnbinder<T extends ResourceSearchActivity> implements Unbinder {
    private T target;

    View clearView;

    View backView;

    View clearHistoryView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A null target marks bindings that are already released, so a second unbind throws instead
      // of touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.mSearchEditText = null;

      // Listeners are removed through the stored views rather than the target's fields, which also
      // covers the clear-history button that has no field.
      clearView.setOnClickListener(null);
      target.mSearchClear = null;
      target.mTitleSearch = null;
      target.mListView = null;
      target.mRequestFocusView = null;

      backView.setOnClickListener(null);
      target.mBackBtn = null;
      target.mHistoryView = null;
      target.mHistoryListView = null;

      clearHistoryView.setOnClickListener(null);
    }
  }
}
