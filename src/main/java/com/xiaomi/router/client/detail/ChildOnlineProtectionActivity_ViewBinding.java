/*
 * Binds ChildOnlineProtectionActivity's title bar, group list, empty view and swipe-refresh layout
 * with ButterKnife. Debounced clicks on the child button go to onChildNetCare. The button is
 * tracked only here, so unbind can null the four activity fields and then remove its listener; a
 * second unbind throws.
 */
package com.xiaomi.router.client.detail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ChildOnlineProtectionActivity_ViewBinding implements Unbinder {
  private ChildOnlineProtectionActivity target;

  private View childNetCareButton;

  @UiThread
  public ChildOnlineProtectionActivity_ViewBinding(ChildOnlineProtectionActivity target) {
    // Lookups span the activity window's decor view, so the content must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChildOnlineProtectionActivity_ViewBinding(final ChildOnlineProtectionActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'recyclerView'", RecyclerView.class);
    // Kept as a plain View, so no type check is made on the empty state.
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.daily_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The button is needed only for its click, so there is no cast and no activity field, and the
    // description mentions just the method.
    view = Utils.findRequiredView(source, R.id.btn_child, "method 'onChildNetCare'");
    childNetCareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChildNetCare();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildOnlineProtectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recyclerView = null;
    target.emptyView = null;
    target.mSwipeRefreshLayout = null;

    // The anonymous listener holds target, so removing it stops the button from keeping the
    // activity reachable.
    childNetCareButton.setOnClickListener(null);
    childNetCareButton = null;
  }
}
