/*
 * Binds a GuestGroupActivity to its layout with ButterKnife. The constructor looks up each
 * required view by id, stores it in the activity's fields, and wires two open buttons to the
 * activity's single onViewClicked handler. unbind later clears those fields and listeners. Each
 * binding may be unbound only once, because a second unbind throws. The two buttons are also kept
 * in private fields here so that unbind can still reach them to detach their listeners.
 */
package com.xiaomi.router.client;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class GuestGroupActivity_ViewBinding implements Unbinder {
  private GuestGroupActivity target;

  /**
   * Kept so unbind can remove the click listener; the activity's own mEmptyOpenButton field is
   * nulled separately.
   */
  private View emptyOpenButtonView;

  /**
   * Held only for unbind, since no activity field refers to this button.
   */
  private View deviceOpenButtonView;

  @UiThread
  public GuestGroupActivity_ViewBinding(GuestGroupActivity target) {
    // Searches the whole window's decor view, so any id in the activity's content can be found;
    // the content must already be set or the lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuestGroupActivity_ViewBinding(final GuestGroupActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.guest_group_empty, "field 'mEmptyView'", LinearLayout.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.guest_group_empty_text, "field 'mEmptyText'", TextView.class);
    target.mEmptyTip = Utils.findRequiredViewAsType(source, R.id.guest_group_empty_tip, "field 'mEmptyTip'", LinearLayout.class);
    // Looked up untyped first because the same view is both cast into a field and given a
    // listener; the description names both uses, so a missing id reports each of them.
    view = Utils.findRequiredView(source, R.id.guest_group_empty_open_button, "field 'mEmptyOpenButton' and method 'onViewClicked'");
    target.mEmptyOpenButton = Utils.castView(view, R.id.guest_group_empty_open_button, "field 'mEmptyOpenButton'", TextView.class);
    emptyOpenButtonView = view;
    // Debounced so a second tap arriving before the next frame is dropped. The handler receives
    // the clicked view, and both buttons call it, so onViewClicked must tell them apart by p0's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mDeviceView = Utils.findRequiredViewAsType(source, R.id.guest_group_device, "field 'mDeviceView'", LinearLayout.class);
    target.mDeviceOpen = Utils.findRequiredViewAsType(source, R.id.guest_group_device_open, "field 'mDeviceOpen'", LinearLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.guest_group_device_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.guest_group_device_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.guest_group_device_open_button, "method 'onViewClicked'");
    deviceOpenButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuestGroupActivity target = this.target;
    // this.target is nulled just below, so a second unbind call lands here and fails instead of
    // touching already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mEmptyTip = null;
    target.mEmptyOpenButton = null;
    target.mDeviceView = null;
    target.mDeviceOpen = null;
    target.mSwipeRefreshLayout = null;
    target.mRecyclerView = null;

    // The anonymous listeners capture target, so detaching them stops these views from keeping the
    // activity reachable after unbinding.
    emptyOpenButtonView.setOnClickListener(null);
    emptyOpenButtonView = null;
    deviceOpenButtonView.setOnClickListener(null);
    deviceOpenButtonView = null;
  }
}
