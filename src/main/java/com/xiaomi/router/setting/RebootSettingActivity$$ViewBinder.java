/*
 * Connects RebootSettingActivity to its layout. bind finds the title bar view, casts it into the
 * activity's mTitleBar, and gives the confirm view a debouncing click listener that calls
 * onConfirmClick. The returned ViewUnbinder keeps the confirm view, so one later unbind can null
 * mTitleBar and detach that listener.
 */
package com.xiaomi.router.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class RebootSettingActivity$$ViewBinder<T extends RebootSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.setting_reboot_confirm, "method 'onConfirmClick'");
    // The activity has no field for this view, so the unbinder holds it; unbindViews needs it to
    // remove the listener.
    unbinder.mConfirmButton = view;
    view. setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends RebootSettingActivity> implements Unbinder {
    private T mTarget;

    View mConfirmButton;

    protected ViewUnbinder(T target) {
      mTarget = target;
    }

    @Override
    public final void unbind() {
      T target = mTarget;
      // The first unbind nulls mTarget below, so a second call fails here instead of touching
      // cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      mTarget = null;
    }

    protected void unbindViews(T target) {
      target.mTitleBar = null;

      mConfirmButton.setOnClickListener(null);
    }
  }
}
