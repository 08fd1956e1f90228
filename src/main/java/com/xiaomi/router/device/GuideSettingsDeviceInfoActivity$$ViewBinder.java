/*
 * Binds the imgGuidePage view of GuideSettingsDeviceInfoActivity and sends its clicks to
 * onViewClicked through a debouncing listener. The returned unbinder keeps the clicked view so
 * that unbind can remove the listener and null the field.
 */
package com.xiaomi.router.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class GuideSettingsDeviceInfoActivity$$ViewBinder<T extends GuideSettingsDeviceInfoActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    BindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws if the layout has no imgGuidePage view; the message names both the
    // field and the method that depend on it.
    view = finder.findRequiredView(source, R.id.imgGuidePage, "field 'imgGuidePage' and method 'onViewClicked'");
    target.imgGuidePage = finder.castView(view, R.id.imgGuidePage, "field 'imgGuidePage'");
    unbinder.clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    return unbinder;
  }

  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<>(target);
  }

  protected static class BindingUnbinder<T extends GuideSettingsDeviceInfoActivity> implements Unbinder {
    private T target;

    View clickView;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A second unbind throws, because the first one set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearBindings(target);
      target = null;
    }

    protected void clearBindings(T target) {
      clickView.setOnClickListener(null);
      target.imgGuidePage = null;
    }
  }
}
