/*
 * Binds the business-mode settings fragment's SSID input and two button rows into its fields from
 * the given root view, and nulls them on unbind. No click handlers are bound, so nothing else
 * needs detaching.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndButton;

public class BusinessSettingFragment_ViewBinding implements Unbinder {
  private BusinessSettingFragment target;

  @UiThread
  public BusinessSettingFragment_ViewBinding(BusinessSettingFragment target, View source) {
    this.target = target;

    target.mSsid = Utils.findRequiredViewAsType(source, R.id.business_setting_ssid, "field 'mSsid'", EditText.class);
    // Both rows must be TitleDescriptionAndButton widgets; a view of another type under either id
    // makes construction throw.
    target.mDp = Utils.findRequiredViewAsType(source, R.id.business_setting_dp, "field 'mDp'", TitleDescriptionAndButton.class);
    target.mClear = Utils.findRequiredViewAsType(source, R.id.business_setting_clear, "field 'mClear'", TitleDescriptionAndButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessSettingFragment target = this.target;
    // This guard makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSsid = null;
    target.mDp = null;
    target.mClear = null;
  }
}
