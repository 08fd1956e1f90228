/*
 * Extends the base activity binder: super.bind binds the base views and returns the holder made by
 * createHolder. This class's createHolder returns ActivityUnbinder, so the holder can be cast to
 * that type before the tab indicator and view pager are bound. Unbinding clears the base fields
 * first, then these two.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.xiaomi.router.R;

public class GuestWiFiActivityV2$$ViewBinder<T extends GuestWiFiActivityV2> extends GuestWiFiActivityV2Base$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast holds because the overridden createHolder below makes the holder super.bind
    // returns.
    ActivityUnbinder<T> unbinder = (ActivityUnbinder<T>) super.bind(finder, target, source);
    View view;
    target.mPageIndicator = finder.castView(view = finder.findRequiredView(source, R.id.tab_page_indicator, "field 'mPageIndicator'"), R.id.tab_page_indicator, "field 'mPageIndicator'");
    target.mViewPager = finder.castView(view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'"), R.id.view_pager, "field 'mViewPager'");
    return unbinder;
  }

  @Override
  protected ActivityUnbinder<T> createHolder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends GuestWiFiActivityV2> extends BindingHolder<T> {
    protected ActivityUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbindViews(T target) {
      // Base fields are cleared before this class's own fields.
      super.unbindViews(target);
      target.mPageIndicator = null;
      target.mViewPager = null;
    }
  }
}
