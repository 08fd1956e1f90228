/*
 * Extends the WanSettingFragment binder to also bind the feature3 view of a WiredRelayFragment,
 * and supplies an unbinder that clears that field after the base cleanup.
 */
package com.xiaomi.router.setting.wan;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.xiaomi.router.R;

public class WiredRelayFragment$$ViewBinder<T extends WiredRelayFragment> extends WanSettingFragment$$ViewBinder<T> {
  /** Also releases the views bound only to a {@link WiredRelayFragment}. */
  protected static class WiredRelayUnbinder<T extends WiredRelayFragment> extends WanSettingUnbinder<T> {
    protected WiredRelayUnbinder(T fragment) {
      super(fragment);
    }

    @Override protected void unbindFields(T fragment) {
      super.unbindFields(fragment);
      fragment.mFeature3 = null;
    }
  }

  @Override
  public Unbinder bind(Finder finder, T fragment, Object arg) {
    // The cast holds because createUnbinder is overridden below, so the base bind builds a
    // WiredRelayUnbinder.
    WiredRelayUnbinder<T> unbinder = (WiredRelayUnbinder<T>) super.bind(finder, fragment, arg);

    fragment.mFeature3 = finder.findRequiredView(arg, R.id.feature3, "field 'mFeature3'");
    return unbinder;
  }

  @Override
  protected WiredRelayUnbinder<T> createUnbinder(T fragment) {
    return new WiredRelayUnbinder<T>(fragment);
  }
}
