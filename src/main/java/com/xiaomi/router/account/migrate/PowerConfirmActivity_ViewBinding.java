/*
 * Binds the title bar and MultiButton of PowerConfirmActivity and clears both on unbind. It
 * attaches no listeners. A second unbind throws because target is set to null on the first.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.MultiButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class PowerConfirmActivity_ViewBinding implements Unbinder {
  private PowerConfirmActivity target;

  @UiThread
  public PowerConfirmActivity_ViewBinding(PowerConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    PowerConfirmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mMultiButton = null;
  }

  @UiThread
  public PowerConfirmActivity_ViewBinding(PowerConfirmActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // Throws if the layout has no view with this id or if that view is not a MultiButton.
    target.mMultiButton = Utils.findRequiredViewAsType(source, R.id.migrate_power_confirm_button, "field 'mMultiButton'", MultiButton.class);
  }
}
