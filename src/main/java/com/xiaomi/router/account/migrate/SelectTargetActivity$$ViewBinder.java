/*
 * Binds SelectTargetActivity's views and click handlers to its layout, and returns an unbinder
 * that can undo these bindings once. bind looks up each required view by id, casts it into the
 * matching activity field, and attaches the listeners that route list taps, back and refresh to
 * the activity. The unbinder keeps its own references to the three views that have listeners, so
 * it can remove those listeners after the activity's fields are cleared.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class SelectTargetActivity$$ViewBinder<T extends SelectTargetActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so each view that gets a listener can be recorded on it while
    // binding goes on.
    SelectTargetUnbinder<T> unbinder = createUnbinder(target);

    target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_select_target_title, "field 'mTitle'"), R.id.bootstrap_select_target_title, "field 'mTitle'");
    target.mLoadingView = finder.castView((View) finder.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'"), R.id.common_white_loading_view, "field 'mLoadingView'");
    target.mLoadingText = finder.castView((View) finder.findRequiredView(source, R.id.common_white_loading_text, "field 'mLoadingText'"), R.id.common_white_loading_text, "field 'mLoadingText'");
    target.mEmptyView = finder.castView((View) finder.findRequiredView(source, R.id.common_white_empty_view, "field 'mEmptyView'"), R.id.common_white_empty_view, "field 'mEmptyView'");
    target.mEmptyText = finder.castView((View) finder.findRequiredView(source, R.id.common_white_empty_text, "field 'mEmptyText'"), R.id.common_white_empty_text, "field 'mEmptyText'");
    // One lookup serves both the list field and the item-click handler, so the same view is cast,
    // recorded and given the listener.
    View view = finder.findRequiredView(source, R.id.bootstrap_select_target_list, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.bootstrap_select_target_list, "field 'mListView'");
    unbinder.listView = view;
    ((AdapterView) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          // Only the position reaches the activity; the parent, item view and id are dropped.
          target.onItemClick(position);
        }
      });
    view = finder.findRequiredView(source, R.id.bootstrap_select_target_back, "method 'onBack'");
    unbinder.backButton = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onBack();
        }
      });
    view = finder.findRequiredView(source, R.id.bootstrap_select_target_refresh, "method 'onRefresh'");
    unbinder.refreshButton = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onRefresh();
        }
      });
    // The caller keeps this unbinder; calling unbind on it is the only way the views and listeners
    // set here get released.
    return unbinder;
  }

  protected SelectTargetUnbinder<T> createUnbinder(T target) {
    return new SelectTargetUnbinder<T>(target);
  }

  protected static class SelectTargetUnbinder<T extends SelectTargetActivity> implements Unbinder {
    private T target;

    View listView;

    View backButton;

    View refreshButton;

    protected SelectTargetUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call finds target already null and throws, so each unbinder can clear its
      // bindings only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Listeners are removed through the unbinder's own view references, not the activity fields,
     * so the order of nulling fields and removing listeners does not matter.
     */
    protected void clearViews(T target) {
      target.mTitle = null;
      target.mLoadingView = null;
      target.mLoadingText = null;
      target.mEmptyView = null;
      target.mEmptyText = null;
      ((AdapterView) listView).setOnItemClickListener(null);
      target.mListView = null;

      backButton.setOnClickListener(null);
      refreshButton.setOnClickListener(null);
    }
  }
}
