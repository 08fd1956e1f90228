/*
 * Binds IncomingFragment's summary texts: the WeChat-pay total and balance, plus the active total,
 * the withdrawable amount and a note. It also makes the incoming button call onButton through a
 * debounced listener. The returned IncomingFragmentBinding holds the button view. A single unbind
 * nulls the five fields and removes that listener; a repeat unbind throws.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class WXWithdrawActivity$IncomingFragment$$ViewBinder<T extends WXWithdrawActivity.IncomingFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    IncomingFragmentBinding<T> unbinder = createBinding(target);
    View view;
    // Several ids here are also used by the deposit screen's binder. Lookups are made within the
    // given source, so each binding finds the views of its own inflated layout.
    view = finder.findRequiredView(source, R.id.guest_wifi_wx_withdraw_sum_tv, "field 'mWXCount'");
    target.mWXCount = finder.castView(view, R.id.guest_wifi_wx_withdraw_sum_tv, "field 'mWXCount'");
    view = finder.findRequiredView(source, R.id.guest_wifi_wx_withdraw_deposit_balance, "field 'mWXBalance'");
    target.mWXBalance = finder.castView(view, R.id.guest_wifi_wx_withdraw_deposit_balance, "field 'mWXBalance'");
    view = finder.findRequiredView(source, R.id.guest_wifi_active_withdraw_sum_tv, "field 'mActiveCount'");
    target.mActiveCount = finder.castView(view, R.id.guest_wifi_active_withdraw_sum_tv, "field 'mActiveCount'");
    view = finder.findRequiredView(source, R.id.guest_wifi_active_withdraw_deposit_balance, "field 'mActiveCan'");
    target.mActiveCan = finder.castView(view, R.id.guest_wifi_active_withdraw_deposit_balance, "field 'mActiveCan'");
    view = finder.findRequiredView(source, R.id.guest_wifi_active_withdraw_ps_tv, "field 'mActivePSTv'");
    target.mActivePSTv = finder.castView(view, R.id.guest_wifi_active_withdraw_ps_tv, "field 'mActivePSTv'");
    // The button is bound only for its click and has no field on the fragment, so the binding's
    // buttonView is its only stored reference.
    view = finder.findRequiredView(source, R.id.guest_wifi_wx_withdraw_incoming_button, "method 'onButton'");
    unbinder.buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onButton();
      }
    });
    return unbinder;
  }

  protected IncomingFragmentBinding<T> createBinding(T target) {
    return new IncomingFragmentBinding<>(target);
  }

  protected static class IncomingFragmentBinding<T extends WXWithdrawActivity.IncomingFragment> implements Unbinder {
    private T target;

    View buttonView;

    protected IncomingFragmentBinding(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Fields are nulled before the listener is removed; both must happen before the fragment's
     * views are released.
     */
    protected void unbind(T target) {
      target.mWXCount = null;
      target.mWXBalance = null;
      target.mActiveCount = null;
      target.mActiveCan = null;
      target.mActivePSTv = null;
      buttonView.setOnClickListener(null);
    }
  }
}
