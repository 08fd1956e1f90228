/*
 * Binds the deposit screen's views into DepositFragment: a profile image, an account text, and two
 * parallel panels. One panel is for the WeChat-pay amount and one for the active amount, and each
 * has a sum text, unit text, input field, balance text and button. Each view is looked up by id
 * and cast into its field, and the two buttons also get debounced listeners that call onWXButton
 * and onActiveButton. The returned DepositFragmentBinding keeps both button views; its unbind
 * detaches their listeners and nulls every bound field, and it may run only once.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class WXWithdrawActivity$DepositFragment$$ViewBinder<T extends WXWithdrawActivity.DepositFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    DepositFragmentBinding<T> unbinder = createBinding(target);
    View view;
    // Lookups run in sequence; if a required id is missing or a view has the wrong type,
    // findRequiredView or castView fails and the fields already assigned before it stay set.
    view = finder.findRequiredView(source, R.id.guest_wifi_wx_withdraw_deposit_profile, "field 'mProfile'");
    target.mProfile = finder.castView(view, R.id.guest_wifi_wx_withdraw_deposit_profile, "field 'mProfile'");
    view = finder.findRequiredView(source, R.id.guest_wifi_wx_withdraw_deposit_account, "field 'mAccount'");
    target.mAccount = finder.castView(view, R.id.guest_wifi_wx_withdraw_deposit_account, "field 'mAccount'");
    view = finder.findRequiredView(source, R.id.guest_wifi_wx_withdraw_sum_tv, "field 'mWXWithdrawSumTv'");
    target.mWXWithdrawSumTv = finder.castView(view, R.id.guest_wifi_wx_withdraw_sum_tv, "field 'mWXWithdrawSumTv'");
    view = finder.findRequiredView(source, R.id.guest_wifi_wx_withdraw_unit_tv, "field 'mWXInputUnitTv'");
    target.mWXInputUnitTv = finder.castView(view, R.id.guest_wifi_wx_withdraw_unit_tv, "field 'mWXInputUnitTv'");
    view = finder.findRequiredView(source, R.id.guest_wifi_wx_withdraw_deposit_count, "field 'mWXInputEdit'");
    target.mWXInputEdit = finder.castView(view, R.id.guest_wifi_wx_withdraw_deposit_count, "field 'mWXInputEdit'");
    view = finder.findRequiredView(source, R.id.guest_wifi_wx_withdraw_deposit_balance, "field 'mWXBalanceTv'");
    target.mWXBalanceTv = finder.castView(view, R.id.guest_wifi_wx_withdraw_deposit_balance, "field 'mWXBalanceTv'");
    // The description names both the field and the handler, so a failure message covers both uses
    // of this one view.
    view = finder.findRequiredView(source, R.id.guest_wifi_wx_withdraw_deposit_button, "field 'mWXBtn' and method 'onWXButton'");
    target.mWXBtn = finder.castView(view, R.id.guest_wifi_wx_withdraw_deposit_button, "field 'mWXBtn'");
    // Kept on the binding so unbind can remove the listener without reading the fragment's field.
    unbinder.wxButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onWXButton();
      }
    });
    view = finder.findRequiredView(source, R.id.guest_wifi_active_withdraw_sum_tv, "field 'mActiveWithdrawSumTv'");
    target.mActiveWithdrawSumTv = finder.castView(view, R.id.guest_wifi_active_withdraw_sum_tv, "field 'mActiveWithdrawSumTv'");
    view = finder.findRequiredView(source, R.id.guest_wifi_active_withdraw_unit_tv, "field 'mActiveInputUnitTv'");
    target.mActiveInputUnitTv = finder.castView(view, R.id.guest_wifi_active_withdraw_unit_tv, "field 'mActiveInputUnitTv'");
    view = finder.findRequiredView(source, R.id.guest_wifi_active_withdraw_deposit_count, "field 'mActiveInputEdit'");
    target.mActiveInputEdit = finder.castView(view, R.id.guest_wifi_active_withdraw_deposit_count, "field 'mActiveInputEdit'");
    view = finder.findRequiredView(source, R.id.guest_wifi_active_withdraw_deposit_balance, "field 'mActiveBalanceTv'");
    target.mActiveBalanceTv = finder.castView(view, R.id.guest_wifi_active_withdraw_deposit_balance, "field 'mActiveBalanceTv'");
    view = finder.findRequiredView(source, R.id.guest_wifi_active_withdraw_deposit_button, "field 'mActiveBtn' and method 'onActiveButton'");
    target.mActiveBtn = finder.castView(view, R.id.guest_wifi_active_withdraw_deposit_button, "field 'mActiveBtn'");
    // Same pattern for the active panel's button, kept separately so both listeners can be
    // detached.
    unbinder.activeButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onActiveButton();
      }
    });
    return unbinder;
  }

  protected DepositFragmentBinding<T> createBinding(T target) {
    return new DepositFragmentBinding<>(target);
  }

  protected static class DepositFragmentBinding<T extends WXWithdrawActivity.DepositFragment> implements Unbinder {
    private T target;

    View wxButtonView;

    View activeButtonView;

    protected DepositFragmentBinding(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Throws on a second call, since target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Nulls all twelve fields that bind assigned and removes both click listeners. Each listener
     * is removed next to the field of the same button.
     */
    protected void unbind(T target) {
      target.mProfile = null;
      target.mAccount = null;
      target.mWXWithdrawSumTv = null;
      target.mWXInputUnitTv = null;
      target.mWXInputEdit = null;
      target.mWXBalanceTv = null;
      wxButtonView.setOnClickListener(null);
      target.mWXBtn = null;
      target.mActiveWithdrawSumTv = null;
      target.mActiveInputUnitTv = null;
      target.mActiveInputEdit = null;
      target.mActiveBalanceTv = null;
      activeButtonView.setOnClickListener(null);
      target.mActiveBtn = null;
    }
  }
}
