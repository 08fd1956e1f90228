/*
 * ButterKnife binder for SnsSettingFragment: bind looks up the SSID field as a required view and
 * the account and clear rows as optional views, stores them in the fragment's fields, and returns
 * an unbinder that sets those fields back to null.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class SnsSettingFragment$$ViewBinder<T extends SnsSettingFragment> implements ViewBinder<T> {
  protected static class BindingUnbinder<T extends SnsSettingFragment> implements Unbinder {
    private T target;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind throws, so callers must drop the unbinder after using it, as
      // BaseSettingFragment does by resetting binder to null.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      releaseViews(target);

      this.target = null;
    }

    protected void releaseViews(T target) {
      target.mSsid = null;
      target.mAccount = null;
      target.mClear = null;
    }
  }

  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    BindingUnbinder<T> binding = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.sns_setting_ssid, "field 'mSsid'");
    target.mSsid = finder.castView(view, R.id.sns_setting_ssid, "field 'mSsid'");
    // findOptionalView returns null instead of failing when the layout lacks this row, unlike the
    // required SSID lookup above.
    view = finder.findOptionalView(source, R.id.sns_setting_account, null);
    target.mAccount = finder.castView(view, R.id.sns_setting_account, "field 'mAccount'");
    view = finder.findOptionalView(source, R.id.sns_setting_clear, null);
    target.mClear = finder.castView(view, R.id.sns_setting_clear, "field 'mClear'");
    return binding;
  }

  /**
   * Hook that subclasses can override to return their own unbinder, for example one that releases
   * more fields.
   */
  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<>(target);
  }
}
