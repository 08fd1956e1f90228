/*
 * Binds the title bar, client list, empty view and swipe-refresh layout of
 * ChildOnLineProtectionSelectListActivity with ButterKnife. No listeners are set, so unbind only
 * nulls these four fields, and it throws if called twice.
 */
package com.xiaomi.router.client.detail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ChildOnLineProtectionSelectListActivity_ViewBinding implements Unbinder {
  private ChildOnLineProtectionSelectListActivity target;

  @UiThread
  public ChildOnLineProtectionSelectListActivity_ViewBinding(ChildOnLineProtectionSelectListActivity target) {
    // Uses the activity window's decor view as the root, so the layout must be set before binding
    // or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChildOnLineProtectionSelectListActivity_ViewBinding(ChildOnLineProtectionSelectListActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.client_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // Kept as a plain View, so any widget type may serve as the empty state.
    target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.client_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildOnLineProtectionSelectListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the check above.
    this.target = null;

    target.titleBar = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mSwipeRefreshLayout = null;
  }
}
