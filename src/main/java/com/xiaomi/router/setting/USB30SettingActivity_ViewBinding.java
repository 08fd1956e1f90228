/*
 * Fills USB30SettingActivity's title bar, tip text and switcher fields from its layout and nulls
 * them on unbind. No click listeners are attached, so only the target needs tracking.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class USB30SettingActivity_ViewBinding implements Unbinder {
  private USB30SettingActivity target;

  @UiThread
  public USB30SettingActivity_ViewBinding(USB30SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public USB30SettingActivity_ViewBinding(USB30SettingActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the named class.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mUsb30Tip = Utils.findRequiredViewAsType(source, R.id.usb30_tip, "field 'mUsb30Tip'", TextView.class);
    target.mSwitcher = Utils.findRequiredViewAsType(source, R.id.usb30_switcher, "field 'mSwitcher'", TitleDescriptionAndSwitcher.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    USB30SettingActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // A second unbind therefore finds null and throws.
    this.target = null;

    target.mTitleBar = null;
    target.mUsb30Tip = null;
    target.mSwitcher = null;
  }
}
