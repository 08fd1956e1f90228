/*
 * Binds the business settings fragment's SSID field and its two button rows by resource id, then
 * returns an unbinder that nulls the same three fields. findRequiredView fails the bind when a
 * view is absent, so bind either sets all three fields or stops. The unbinder keeps the target
 * only until its first unbind call.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class BusinessSettingFragment$$ViewBinder<T extends BusinessSettingFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.mSsid = finder.castView(view = finder.findRequiredView(source, R.id.business_setting_ssid, "field 'mSsid'"), R.id.business_setting_ssid, "field 'mSsid'");
    target.mDp = finder.castView(view = finder.findRequiredView(source, R.id.business_setting_dp, "field 'mDp'"), R.id.business_setting_dp, "field 'mDp'");
    target.mClear = finder.castView(view = finder.findRequiredView(source, R.id.business_setting_clear, "field 'mClear'"), R.id.business_setting_clear, "field 'mClear'");
    return unbinder;
  }

  /**
   * Hook so a subclass can return its own unbinder; bind always returns whatever this creates.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends BusinessSettingFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A cleared target marks an earlier unbind, so a second call throws instead of silently
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference lets the fragment be collected and arms the guard above.
      target = null;
    }

    protected void clearFields(T target) {
      target.mSsid = null;
      target.mDp = null;
      target.mClear = null;
    }
  }
}
