/*
 * Binds only the title bar of a CheckWanModeActivity, found through the window's decor view, and
 * nulls it again in unbind, which throws if called twice.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class CheckWanModeActivity_ViewBinding implements Unbinder {
  private CheckWanModeActivity target;

  @UiThread
  public CheckWanModeActivity_ViewBinding(CheckWanModeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckWanModeActivity_ViewBinding(CheckWanModeActivity target, View source) {
    this.target = target;

    // A required lookup: a layout without this id, or with a non-TitleBar view there, makes
    // construction throw.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckWanModeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
