/*
 * Looks up a list row's url text view and selector check box in the row view, stores them on the
 * holder, and clears them again on unbind.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class ParentControlFilterSettingActivity$ViewHolder_ViewBinding implements Unbinder {
  private ParentControlFilterSettingActivity.ViewHolder target;

  @UiThread
  public ParentControlFilterSettingActivity$ViewHolder_ViewBinding(
          ParentControlFilterSettingActivity.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or holds another view type, and the quoted field name
    // labels that error.
    target.url = Utils.findRequiredViewAsType(source, R.id.url, "field 'url'", TextView.class);
    target.selector = Utils.findRequiredViewAsType(source, R.id.selector, "field 'selector'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentControlFilterSettingActivity.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.url = null;
    target.selector = null;
  }
}
