/*
 * Extends the base mode-fragment binder for PasswordModeFragment. After the base bindings, it
 * binds the password switcher and the setter row, and routes clicks on the setter to onSetter. The
 * unbinder it returns keeps the setter view, so that release can clear both the click listener and
 * the fields.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndMore;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;

public class PasswordModeFragment$$ViewBinder<T extends PasswordModeFragment> extends BaseModeFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast relies on super.bind returning the object built by createUnbinder, which this class
    // overrides to produce a PasswordModeUnbinder.
    PasswordModeUnbinder<T> unbinder = (PasswordModeUnbinder<T>) super.bind(finder, target, source);
    target.mSwitcher = finder.castView(finder.findRequiredView(source, R.id.password_switcher, "field 'mSwitcher'"), R.id.password_switcher, "field 'mSwitcher'");
    View view;
    view = finder.findRequiredView(source, R.id.password_setter, "field 'mSetter' and method 'onSetter'");
    target.mSetter = finder.castView(view, R.id.password_setter, "field 'mSetter'");
    // Kept so that releaseViews can detach the click listener even after target.mSetter has been
    // nulled.
    unbinder.setterView = view;
    // The debouncing listener drops a click that arrives too soon after another, so a double tap
    // cannot call onSetter twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetter();
      }
    });
    return unbinder;
  }

  @Override
  protected PasswordModeUnbinder<T> createUnbinder(T target) {
    return new PasswordModeUnbinder<T>(target);
  }

  protected static class PasswordModeUnbinder<T extends PasswordModeFragment> extends BaseModeUnbinder<T> {
    View setterView;

    protected PasswordModeUnbinder(T target) {
      super(target);
    }

    @Override
    protected void releaseViews(T target) {
      super.releaseViews(target);
      target.mSwitcher = null;
      // Detaching the listener drops the anonymous callback, which keeps a reference to the
      // fragment.
      setterView.setOnClickListener(null);
      target.mSetter = null;
    }
  }
}
