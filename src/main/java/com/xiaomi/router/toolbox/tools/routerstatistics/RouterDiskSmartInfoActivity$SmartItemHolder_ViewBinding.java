/*
 * Butter Knife view binding for the disk SMART list item holder. The constructor finds the title
 * and status TextViews by id in the item view and stores them on the holder. unbind nulls them
 * again, and a second unbind call throws.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class RouterDiskSmartInfoActivity$SmartItemHolder_ViewBinding implements Unbinder {
  private RouterDiskSmartInfoActivity.SmartItemHolder target;

  @UiThread
  public RouterDiskSmartInfoActivity$SmartItemHolder_ViewBinding(
      RouterDiskSmartInfoActivity.SmartItemHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and uses
    // the quoted field name in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title,
        "field 'title'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status,
        "field 'status'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RouterDiskSmartInfoActivity.SmartItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind hit the check above.
    this.target = null;

    target.title = null;
    target.status = null;
  }
}
