/*
 * Connects a CommonDeviceSelectActivity to its title bar and single-choice list view by resource
 * id. When no root is given, it searches the window's decor view. The lookup throws if either view
 * is missing or has the wrong class. No click listeners are set, so unbind only nulls the two
 * fields, and it throws if called a second time.
 */
package com.xiaomi.router.client.detail;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class CommonDeviceSelectActivity_ViewBinding implements Unbinder {
  private CommonDeviceSelectActivity target;

  @UiThread
  public CommonDeviceSelectActivity_ViewBinding(CommonDeviceSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonDeviceSelectActivity_ViewBinding(CommonDeviceSelectActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.single_choice_list_view, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonDeviceSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mListView = null;
  }
}
