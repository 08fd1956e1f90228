/*
 * Base binding extended by the DHCP, PPPoE, static, wired relay and wireless relay fragment
 * bindings. It binds the confirm text view and routes its clicks to onConfirm. Subclasses call
 * this constructor first and this unbind last.
 */
package com.xiaomi.router.setting.wan;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class WanSettingFragment_ViewBinding implements Unbinder {
  /**
   * Private, so each subclass keeps its own narrower target reference and nulls it before calling
   * super.unbind.
   */
  private WanSettingFragment target;

  private View confirmView;

  @UiThread
  public WanSettingFragment_ViewBinding(final WanSettingFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onConfirm'");
    target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WanSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConfirm = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
