/*
 * Binds ChildOnlineProtectionListActivity's title bar and recycler view with ButterKnife. It
 * connects the add-devices view to onAddDevicesClick through a debounced listener. unbind, allowed
 * once, nulls both fields and detaches that listener.
 */
package com.xiaomi.router.client.detail;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ChildOnlineProtectionListActivity_ViewBinding implements Unbinder {
  private ChildOnlineProtectionListActivity target;

  /**
   * The only reference to the add-devices view; unbind needs it because the activity stores none.
   */
  private View addDevicesButton;

  @UiThread
  public ChildOnlineProtectionListActivity_ViewBinding(ChildOnlineProtectionListActivity target) {
    // Looks up ids across the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChildOnlineProtectionListActivity_ViewBinding(final ChildOnlineProtectionListActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.child_protection_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_devices, "method 'onAddDevicesClick'");
    addDevicesButton = view;
    // Debounced so a rapid double tap within one frame calls onAddDevicesClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddDevicesClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildOnlineProtectionListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw at the check above.
    this.target = null;

    target.mTitleBar = null;
    target.mRecyclerView = null;

    // The listener captures target, so detaching it keeps the view from holding the activity after
    // unbind.
    addDevicesButton.setOnClickListener(null);
    addDevicesButton = null;
  }
}
