/*
 * Looks up the activity's title bar, tool list and empty-state view inside a root view and stores
 * them in the activity's fields, then clears those fields again on unbind. The one-argument
 * constructor uses the window's decor view as that root, so it must run after the activity's
 * content view is set.
 */
package com.xiaomi.router.toolbox.view;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ToolMarketActivity_ViewBinding implements Unbinder {
  /**
   * Set only until unbind, which sets it back to null to mark the binding as released.
   */
  private ToolMarketActivity target;

  @UiThread
  public ToolMarketActivity_ViewBinding(ToolMarketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToolMarketActivity_ViewBinding(ToolMarketActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mToolList = Utils.findRequiredViewAsType(source, R.id.tool_list, "field 'mToolList'", ListView.class);
    target.mToolMarketEmptyView = Utils.findRequiredView(source, R.id.tool_market_empty_view, "field 'mToolMarketEmptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolMarketActivity target = this.target;
    // A second unbind call fails here rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mToolList = null;
    target.mToolMarketEmptyView = null;
  }
}
