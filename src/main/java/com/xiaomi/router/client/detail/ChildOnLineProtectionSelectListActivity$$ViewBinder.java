/*
 * Finds the title bar, recycler view, empty view and swipe refresh layout in the source and
 * assigns them to the activity fields. It returns an unbinder that clears them again. Each lookup
 * is required, so a layout lacking any of these ids fails at bind time.
 */
package com.xiaomi.router.client.detail;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ChildOnLineProtectionSelectListActivity$$ViewBinder<T extends ChildOnLineProtectionSelectListActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.client_recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.client_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    // The empty view field is a plain View, so no cast is made.
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.client_swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.client_swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
    return unbinder;
  }
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }
  protected static class ActivityUnbinder<T extends ChildOnLineProtectionSelectListActivity> implements Unbinder {
    private T target;
    protected ActivityUnbinder(T target) {
      this.target = target;
    }
    @Override
    public final void unbind() {
      // Unbinding twice throws, because target is set to null after the first unbind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }
    protected void releaseViews(T target) {
      // Setting the fields to null leaves the activity holding no view references after unbinding.
      target.titleBar = null;
      target.mRecyclerView = null;
      target.mEmptyView = null;
      target.mSwipeRefreshLayout = null;
    }
  }
}
