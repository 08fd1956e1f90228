/*
 * Binds the scan screen's title bar and status container into the activity's fields, and returns a
 * holder whose unbind sets them back to null. bind must run after the content view is set, because
 * both views are looked up in source, and a missing or wrongly typed view fails the lookup with
 * the quoted field name in its message.
 */
package com.xiaomi.router.client.detail;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class DeviceSecurityScanActivity$$ViewBinder<T extends DeviceSecurityScanActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created before the lookups, through createUnbinder, so a subclass can supply
    // its own holder and clearing.
    ScanActivityBindingHolder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitlebar'");
    target.mTitlebar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'mTitlebar'");
    view = (View) finder.findRequiredView(source, R.id.scan_status, "field 'mScanStatus'");
    target.mScanStatus = (FrameLayout) finder.castView(view, R.id.scan_status, "field 'mScanStatus'");
    return unbinder;
  }

  protected ScanActivityBindingHolder<T> createUnbinder(T target) {
    return new ScanActivityBindingHolder<T>(target);
  }

  protected static class ScanActivityBindingHolder<T extends DeviceSecurityScanActivity> implements Unbinder {
    private T target;

    protected ScanActivityBindingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one drops the target reference.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mTitlebar = null;
      target.mScanStatus = null;
    }
  }
}
