/*
 * Wires a GuideViewManager to views found under a root. bind looks up each required id, casts it
 * into the target's fields, and attaches debounced click listeners that call the target's end and
 * skip handlers. The returned unbinder keeps both clickable views so that unbind can detach their
 * listeners and null the fields. It refuses a second unbind.
 */
package com.xiaomi.router.module.guideview;

import android.view.View;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.GuideProgressView;

public class GuideViewManager$$ViewBinder<T extends GuideViewManager> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    GuideViewManagerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent, so the layout must hold all four ids.
    view = finder.findRequiredView(source, R.id.progress_view, "field 'progressView'");
    target.progressView = finder.castView(view, R.id.progress_view, "field 'progressView'");
    view = finder.findRequiredView(source, R.id.view_flipper, "field 'viewFlipper'");
    target.viewFlipper = finder.castView(view, R.id.view_flipper, "field 'viewFlipper'");
    view = finder.findRequiredView(source, R.id.end_guide, "field 'endGuide' and method 'onEndGuideClicked'");
    unbinder.endGuideView = view;
    target.endGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndGuideClicked();
      }
    });
    // The skip view has no field on the target; only the unbinder holds it, so that its listener
    // can be cleared later.
    view = finder.findRequiredView(source, R.id.skip, "method 'onSkipClicked'");
    unbinder.skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkipClicked();
      }
    });
    return unbinder;
  }

  protected GuideViewManagerUnbinder<T> createUnbinder(T target) {
    return new GuideViewManagerUnbinder<T>(target);
  }

  protected static class GuideViewManagerUnbinder<T extends GuideViewManager> implements Unbinder {
    private T target;

    View endGuideView;

    View skipView;

    protected GuideViewManagerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after release, so a second unbind throws instead of touching views that
      // were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);

      this.target = null;
    }

    protected void releaseViews(T target) {
      target.progressView = null;

      target.viewFlipper = null;

      endGuideView.setOnClickListener(null);
      target.endGuide = null;

      skipView.setOnClickListener(null);
    }
  }
}
