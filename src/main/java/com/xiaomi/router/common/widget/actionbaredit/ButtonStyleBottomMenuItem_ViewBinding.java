/*
 * Binds the single text view that the button-style menu item uses as its button, and nulls it in
 * unbind. A second unbind throws because the target is cleared on the first call.
 */
package com.xiaomi.router.common.widget.actionbaredit;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class ButtonStyleBottomMenuItem_ViewBinding implements Unbinder {
  private ButtonStyleBottomMenuItem target;

  @UiThread
  public ButtonStyleBottomMenuItem_ViewBinding(ButtonStyleBottomMenuItem target) {
    this(target, target);
  }

  @UiThread
  public ButtonStyleBottomMenuItem_ViewBinding(ButtonStyleBottomMenuItem target, View source) {
    this.target = target;

    // The button is bound as a TextView, so any TextView subclass under this id is accepted.
    target.mMenuButton = Utils.findRequiredViewAsType(source, R.id.menu_btn, "field 'mMenuButton'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ButtonStyleBottomMenuItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMenuButton = null;
  }
}
