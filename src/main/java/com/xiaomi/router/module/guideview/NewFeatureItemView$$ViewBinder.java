/*
 * Binds a NewFeatureItemView to its own child views. It looks up the icon, title, description,
 * intro container and sliding button by id and casts each into the matching field. No click
 * listeners are attached here, so the returned unbinder only nulls the five fields. A second
 * unbind throws because the target reference is cleared after the first.
 */
package com.xiaomi.router.module.guideview;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;

public class NewFeatureItemView$$ViewBinder<T extends NewFeatureItemView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    NewFeatureItemViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup throws if its id is missing from the layout, so all five ids are required.
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.simple_intro, "field 'simpleIntro'");
    target.simpleIntro = finder.castView(view, R.id.simple_intro, "field 'simpleIntro'");
    view = finder.findRequiredView(source, R.id.sliding_btn, "field 'mSlidingBtn'");
    target.mSlidingBtn = finder.castView(view, R.id.sliding_btn, "field 'mSlidingBtn'");
    return unbinder;
  }

  protected NewFeatureItemViewUnbinder<T> createUnbinder(T target) {
    return new NewFeatureItemViewUnbinder<T>(target);
  }

  protected static class NewFeatureItemViewUnbinder<T extends NewFeatureItemView> implements Unbinder {
    private T target;

    protected NewFeatureItemViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);

      this.target = null;
    }

    protected void releaseViews(T target) {
      target.icon = null;

      target.title = null;

      target.desc = null;

      target.simpleIntro = null;

      target.mSlidingBtn = null;
    }
  }
}
