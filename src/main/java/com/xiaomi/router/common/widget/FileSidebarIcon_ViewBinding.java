/*
 * Binds a red-dot image and a count badge inside a sidebar icon widget to its fields, searching
 * from the widget itself. unbind clears both fields and may run only once.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class FileSidebarIcon_ViewBinding implements Unbinder {
  private FileSidebarIcon target;

  @UiThread
  public FileSidebarIcon_ViewBinding(FileSidebarIcon target) {
    this(target, target);
  }

  @CallSuper
  @Override
  public void unbind() {
    FileSidebarIcon target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both fields become null, so the widget must not use them after unbind.
    target.redBadge = null;
    target.countBadge = null;
  }

  @UiThread
  public FileSidebarIcon_ViewBinding(FileSidebarIcon target, View source) {
    this.target = target;

    target.redBadge = Utils.findRequiredViewAsType(source, R.id.red_badge, "field 'redBadge'", ImageView.class);
    // countBadge is bound as a plain View with no type check, so any kind of view under
    // count_badge is accepted.
    target.countBadge = Utils.findRequiredView(source, R.id.count_badge, "field 'countBadge'");
  }
}
