/*
 * Binds CustomLocationView's two child views. bind finds the check text and the name text by id,
 * casts them into the view's fields, and returns an unbinder that nulls both.
 */
package com.xiaomi.router.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class CustomLocationView$$ViewBinder<T extends CustomLocationView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    CustomLocationViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the id is missing from the inflated layout, so both children must
    // exist.
    view = finder.findRequiredView(source, R.id.ml_alertdialog_text1, "field 'mMlAlertdialogText1'");
    target.mMlAlertdialogText1 = finder.castView(view, R.id.ml_alertdialog_text1, "field 'mMlAlertdialogText1'");
    view = finder.findRequiredView(source, R.id.custom_name, "field 'mCustomName'");
    target.mCustomName = finder.castView(view, R.id.custom_name, "field 'mCustomName'");
    return unbinder;
  }

  protected CustomLocationViewUnbinder<T> createUnbinder(T target) {
    return new CustomLocationViewUnbinder<T>(target);
  }

  protected static class CustomLocationViewUnbinder<T extends CustomLocationView> implements Unbinder {
    private T target;

    protected CustomLocationViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is cleared after the first one.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.mMlAlertdialogText1 = null;
      target.mCustomName = null;
    }
  }
}
