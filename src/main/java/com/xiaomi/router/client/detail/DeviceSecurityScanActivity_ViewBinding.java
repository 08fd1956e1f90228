/*
 * Connects a DeviceSecurityScanActivity to its title bar and its scan status frame, found by id
 * under the given root or the window's decor view. A missing or mistyped view makes the
 * constructor throw. Nothing here is clickable, so unbind just nulls both fields, and a second
 * unbind throws IllegalStateException.
 */
package com.xiaomi.router.client.detail;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class DeviceSecurityScanActivity_ViewBinding implements Unbinder {
  private DeviceSecurityScanActivity target;

  @UiThread
  public DeviceSecurityScanActivity_ViewBinding(DeviceSecurityScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceSecurityScanActivity_ViewBinding(DeviceSecurityScanActivity target, View source) {
    this.target = target;

    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitlebar'", TitleBar.class);
    target.mScanStatus = Utils.findRequiredViewAsType(source, R.id.scan_status, "field 'mScanStatus'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSecurityScanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mScanStatus = null;
  }
}
