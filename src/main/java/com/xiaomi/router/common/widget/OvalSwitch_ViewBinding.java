/*
 * Binds the two text labels named on and off inside a switch widget to fields with the same names,
 * searching from the widget itself. unbind nulls both fields and may run only once.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class OvalSwitch_ViewBinding implements Unbinder {
  private OvalSwitch target;

  @UiThread
  public OvalSwitch_ViewBinding(OvalSwitch target) {
    this(target, target);
  }

  @CallSuper
  @Override
  public void unbind() {
    OvalSwitch target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.on = null;
    target.off = null;
  }

  @UiThread
  public OvalSwitch_ViewBinding(OvalSwitch target, View source) {
    this.target = target;

    // Both ids must be text views in the widget's layout, or binding throws.
    target.on = Utils.findRequiredViewAsType(source, R.id.on, "field 'on'", TextView.class);
    target.off = Utils.findRequiredViewAsType(source, R.id.off, "field 'off'", TextView.class);
  }
}
