/*
 * Finds the title bar and list view under a root view and stores them in the disk-info activity's
 * fields, then nulls them again on unbind. A missing view or a wrong type throws during
 * construction.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class RouterDiskSmartInfoActivity_ViewBinding implements Unbinder {
  private RouterDiskSmartInfoActivity target;

  @UiThread
  public RouterDiskSmartInfoActivity_ViewBinding(RouterDiskSmartInfoActivity target) {
    // Binding through the decor view requires the content view to be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouterDiskSmartInfoActivity_ViewBinding(RouterDiskSmartInfoActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouterDiskSmartInfoActivity target = this.target;
    // Clearing target before the fields are reset makes any second unbind throw here instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.listview = null;
  }
}
