/*
 * Binds the download explore fragment's views by resource id and hooks up its search button, then
 * returns an unbinder that later undoes this. bind finds each required view, casts it into the
 * target's field, and gives the search button a debouncing listener that calls
 * onSearchResourceClick. The returned BindingUnbinder keeps the target and the search button, so
 * unbind can null the three view fields and detach that listener.
 */
package com.xiaomi.router.download;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class DownloadExploreFragmentV3$$ViewBinder<T extends DownloadExploreFragmentV3> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.view_pager_indicator, "field 'mTitlepageIndicator'");
    target.mTitlepageIndicator = finder.castView(view, R.id.view_pager_indicator, "field 'mTitlepageIndicator'");
    target.mResourceContainer = finder.findRequiredView(source, R.id.resource_container, "field 'mResourceContainer'");
    view = finder.findRequiredView(source, R.id.search_resource_btn, "method 'onSearchResourceClick'");
    unbinder.mSearchButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onSearchResourceClick();
      }
    });
    return unbinder;
  }

  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<T>(target);
  }

  protected static class BindingUnbinder<T extends DownloadExploreFragmentV3> implements Unbinder {
    private T mTarget;

    /**
     * Kept only so clearFields can remove the click listener later; the fragment has no field for
     * this button.
     */
    View mSearchButton;

    protected BindingUnbinder(T target) {
      mTarget = target;
    }

    /**
     * Works once per bind: a second call finds mTarget already null and throws
     * IllegalStateException.
     */
    @Override public final void unbind() {
      if (mTarget == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(mTarget);

      mTarget = null;
    }

    protected void clearFields(T target) {
      target.mViewPager = null;
      target.mTitlepageIndicator = null;
      target.mResourceContainer = null;

      mSearchButton.setOnClickListener(null);
    }
  }
}
