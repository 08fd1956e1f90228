/*
 * Binds IdentityFragment's name and number inputs, account text and submit button into its fields,
 * and routes debounced clicks on that button to onButton. The returned IdentityFragmentBinding
 * keeps the button view so unbind can detach the listener. unbind also nulls the four fields and
 * may run only once; after that, target is null and further calls throw.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class WXWithdrawActivity$IdentityFragment$$ViewBinder<T extends WXWithdrawActivity.IdentityFragment> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    IdentityFragmentBinding<T> unbinder = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.guest_wifi_wx_withdraw_identity_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.guest_wifi_wx_withdraw_identity_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.guest_wifi_wx_withdraw_identity_number, "field 'mNumber'");
    target.mNumber = finder.castView(view, R.id.guest_wifi_wx_withdraw_identity_number, "field 'mNumber'");
    view = finder.findRequiredView(source, R.id.guest_wifi_wx_withdraw_identity_account, "field 'mAccount'");
    target.mAccount = finder.castView(view, R.id.guest_wifi_wx_withdraw_identity_account, "field 'mAccount'");
    // One view fills mButton and also receives the click listener, so its description names both
    // uses.
    view = finder.findRequiredView(source, R.id.guest_wifi_wx_withdraw_identity_button, "field 'mButton' and method 'onButton'");
    target.mButton = finder.castView(view, R.id.guest_wifi_wx_withdraw_identity_button, "field 'mButton'");
    unbinder.buttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onButton();
      }
    });
    return unbinder;
  }

  protected IdentityFragmentBinding<T> createBinding(T target) {
    return new IdentityFragmentBinding<>(target);
  }

  protected static class IdentityFragmentBinding<T extends WXWithdrawActivity.IdentityFragment> implements Unbinder {
    private T target;

    View buttonView;

    protected IdentityFragmentBinding(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * The listener is detached before mButton is nulled, so no click can reach a fragment whose
     * views have been released.
     */
    protected void unbind(T target) {
      target.mName = null;
      target.mNumber = null;
      target.mAccount = null;
      buttonView.setOnClickListener(null);
      target.mButton = null;
    }
  }
}
