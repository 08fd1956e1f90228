/*
 * ButterKnife view binder that finds the required view R.id.quick_develop_layout in source and
 * assigns it to the activity's layout field, returning an unbinder that later clears it.
 */
package com.xiaomi.router.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class QuickDevelopActivity$$ViewBinder<T extends QuickDevelopActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the target field in the error ButterKnife raises when the view
    // is absent.
    view = finder.findRequiredView(source, R.id.quick_develop_layout, "field 'layout'");
    target.layout = finder.castView(view, R.id.quick_develop_layout, "field 'layout'");
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends QuickDevelopActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after release, so a second unbind throws instead of clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseActivity(target);

      target = null;
    }

    protected void releaseActivity(T target) {
      target.layout = null;
    }
  }
}
