/*
 * Connects RecoverySettingActivity to its layout. bind finds four views by id and stores them in
 * the activity's title bar, optional-reset, switch and disk-format fields, casting two of them to
 * their widget types. It then gives the confirm view a debouncing listener that calls
 * onConfirmClick. The returned ViewUnbinder keeps the confirm view, so one later unbind can null
 * all four fields and detach the listener.
 */
package com.xiaomi.router.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class RecoverySettingActivity$$ViewBinder<T extends RecoverySettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.optional_reset, "field 'mOptionalView'");
    target.mOptionalView = view;
    view = finder.findRequiredView(source, R.id.switch_btn, "field 'mSwitchBtn'");
    target.mSwitchBtn = (SlidingButton) finder.castView(view, R.id.switch_btn, "field 'mSwitchBtn'");
    view = finder.findRequiredView(source, R.id.recovery_disk_format, "field 'mFormatDiskView'");
    target.mFormatDiskView = view;
    view = finder.findRequiredView(source, R.id.setting_recovery_confirm, "method 'onConfirmClick'");
    // The activity keeps no field for the confirm view, so only the unbinder stores it;
    // unbindViews uses it to clear the listener.
    unbinder.mConfirmButton = view;
    view. setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
    return unbinder;
  }

  /**
   * This factory is protected, so a subclass binder can supply its own ViewUnbinder.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends RecoverySettingActivity> implements Unbinder {
    private T mTarget;

    View mConfirmButton;

    protected ViewUnbinder(T target) {
      mTarget = target;
    }

    @Override
    public final void unbind() {
      T target = mTarget;
      // A second unbind throws here, because the first one nulls mTarget below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      mTarget = null;
    }

    protected void unbindViews(T target) {
      target.mTitleBar = null;
      target.mOptionalView = null;
      target.mSwitchBtn = null;
      target.mFormatDiskView = null;

      mConfirmButton.setOnClickListener(null);
    }
  }
}
