/*
 * Binds an InitBandWidthSettingTipGuider to views under a root. The title bar and the url text
 * view go into the target's fields, and the next view gets a debounced click listener that calls
 * onNextClicked. The returned unbinder holds the next view so unbind can clear that listener; it
 * also nulls both fields and throws if called twice.
 */
package com.xiaomi.router.module.guideview;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class InitBandWidthSettingTipGuider$$ViewBinder<T extends InitBandWidthSettingTipGuider> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    TipGuiderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.url, "field 'url'");
    target.url = finder.castView(view, R.id.url, "field 'url'");
    // The next view is kept only by the unbinder, not on the target, so that its listener can be
    // removed.
    view = finder.findRequiredView(source, R.id.next, "method 'onNextClicked'");
    unbinder.nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
    return unbinder;
  }

  protected TipGuiderUnbinder<T> createUnbinder(T target) {
    return new TipGuiderUnbinder<T>(target);
  }

  protected static class TipGuiderUnbinder<T extends InitBandWidthSettingTipGuider> implements Unbinder {
    private T target;

    View nextView;

    protected TipGuiderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is cleared after the first release, which is what makes a repeat call throw.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);

      this.target = null;
    }

    protected void releaseViews(T target) {
      target.mTitleBar = null;

      target.url = null;

      nextView.setOnClickListener(null);
    }
  }
}
