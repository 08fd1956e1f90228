/*
 * Attaches a debounced click listener to the bind screen's button that calls the fragment's
 * onButton; no fields on the fragment are assigned. The returned BindFragmentBinding holds the
 * button view so unbind can remove that listener. A second unbind throws because target is cleared
 * after the first.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class WXWithdrawActivity$BindFragment$$ViewBinder<T extends WXWithdrawActivity.BindFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    BindFragmentBinding<T> unbinder = createBinding(target);
    View view;
    // findRequiredView fails at bind time if the layout has no view with this id, so the button
    // must exist in the bind layout.
    view = finder.findRequiredView(source, R.id.guest_wifi_wx_withdraw_bind_button, "method 'onButton'");
    unbinder.buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onButton();
      }
    });
    return unbinder;
  }

  protected BindFragmentBinding<T> createBinding(T target) {
    return new BindFragmentBinding<>(target);
  }

  protected static class BindFragmentBinding<T extends WXWithdrawActivity.BindFragment> implements Unbinder {
    private T target;

    View buttonView;

    protected BindFragmentBinding(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      buttonView.setOnClickListener(null);
    }
  }
}
