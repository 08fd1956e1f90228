/*
 * Binds five text views of the incoming fragment into its fields: mWXCount, mWXBalance,
 * mActiveCount, mActiveCan and mActivePSTv. Debounced clicks on the incoming button are sent to
 * onButton. The binding keeps only the button view; unbind nulls the five fields, detaches the
 * listener, and throws if it is repeated.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class WXWithdrawActivity$IncomingFragment_ViewBinding implements Unbinder {
	private WXWithdrawActivity.IncomingFragment target;
	private View buttonView;

	@UiThread
	public WXWithdrawActivity$IncomingFragment_ViewBinding(final
	WXWithdrawActivity.IncomingFragment fragment, View source) {
		this.target = fragment;
		// These ids are the same ones the deposit fragment's binding looks up. Each lookup
		// searches only the given source view's hierarchy, so it finds the views inside this
		// fragment's layout.
		fragment.mWXCount = Utils.findRequiredViewAsType(source, R.id
				.guest_wifi_wx_withdraw_sum_tv, "field 'mWXCount'", TextView.class);
		fragment.mWXBalance = Utils.findRequiredViewAsType(source, R.id
				.guest_wifi_wx_withdraw_deposit_balance, "field 'mWXBalance'",
				TextView.class);
		fragment.mActiveCount = Utils.findRequiredViewAsType(source, R.id
				.guest_wifi_active_withdraw_sum_tv, "field 'mActiveCount'", TextView.class);
		fragment.mActiveCan = Utils.findRequiredViewAsType(source, R.id
				.guest_wifi_active_withdraw_deposit_balance, "field 'mActiveCan'",
				TextView.class);
		fragment.mActivePSTv = Utils.findRequiredViewAsType(source, R.id
				.guest_wifi_active_withdraw_ps_tv, "field 'mActivePSTv'", TextView.class);
		// The button has a click method but no field, so buttonView is the only reference unbind
		// can use to remove the listener.
		View view = Utils.findRequiredView(source, R.id
				.guest_wifi_wx_withdraw_incoming_button, "method 'onButton'");
		this.buttonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				fragment.onButton();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		WXWithdrawActivity.IncomingFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		target.mWXCount = null;
		target.mWXBalance = null;
		target.mActiveCount = null;
		target.mActiveCan = null;
		target.mActivePSTv = null;
		this.buttonView.setOnClickListener(null);
		this.buttonView = null;
	}
}
