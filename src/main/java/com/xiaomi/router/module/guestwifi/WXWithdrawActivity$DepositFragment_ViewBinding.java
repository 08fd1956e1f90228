/*
 * Finds the deposit fragment's views inside the inflated source view and stores them in the
 * fragment's fields. The fields form two matching groups, one for the WX withdrawal and one for
 * the active withdrawal. Each group has a sum, a unit, an input, a balance and a button. Debounced
 * clicks on the two buttons go to onWXButton and onActiveButton. unbind nulls every field the
 * constructor set, detaches both listeners, and throws if it is called a second time.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;

public class WXWithdrawActivity$DepositFragment_ViewBinding implements Unbinder {
	private WXWithdrawActivity.DepositFragment target;
	private View wxButtonView;
	private View activeButtonView;

	@UiThread
	public WXWithdrawActivity$DepositFragment_ViewBinding(final
	WXWithdrawActivity.DepositFragment fragment, View source) {
		this.target = fragment;
		// findRequiredViewAsType throws if the id is not under source or the view is not of the
		// given class. The quoted description names the field in that error.
		fragment.mProfile = Utils.findRequiredViewAsType(source, R.id
				.guest_wifi_wx_withdraw_deposit_profile, "field 'mProfile'",
				FakedCircularImageView.class);
		fragment.mAccount = Utils.findRequiredViewAsType(source, R.id
				.guest_wifi_wx_withdraw_deposit_account, "field 'mAccount'",
				TextView.class);
		fragment.mWXWithdrawSumTv = Utils.findRequiredViewAsType(source, R.id
				.guest_wifi_wx_withdraw_sum_tv, "field 'mWXWithdrawSumTv'", TextView.class);
		fragment.mWXInputUnitTv = Utils.findRequiredViewAsType(source, R.id
				.guest_wifi_wx_withdraw_unit_tv, "field 'mWXInputUnitTv'",
				TextView.class);
		fragment.mWXInputEdit = Utils.findRequiredViewAsType(source, R.id
				.guest_wifi_wx_withdraw_deposit_count, "field 'mWXInputEdit'",
				EditText.class);
		fragment.mWXBalanceTv = Utils.findRequiredViewAsType(source, R.id
				.guest_wifi_wx_withdraw_deposit_balance, "field 'mWXBalanceTv'",
				TextView.class);
		// The button is looked up untyped first, so one lookup both supplies the TextView cast for
		// the field and receives the click listener. The description names both of these uses.
		View wxView = Utils.findRequiredView(source, R.id.guest_wifi_wx_withdraw_deposit_button,
				"field 'mWXBtn' and method 'onWXButton'");
		fragment.mWXBtn = Utils.castView(wxView, R.id
				.guest_wifi_wx_withdraw_deposit_button,
				"field 'mWXBtn'", TextView.class);
		// The binding keeps its own reference to the button, apart from fragment.mWXBtn, so unbind
		// can still detach the listener after it has nulled the fragment's field.
		this.wxButtonView = wxView;
		wxView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				fragment.onWXButton();
			}
		});
		fragment.mActiveWithdrawSumTv = Utils.findRequiredViewAsType(source, R.id
				.guest_wifi_active_withdraw_sum_tv, "field 'mActiveWithdrawSumTv'", TextView
				.class);
		fragment.mActiveInputUnitTv = Utils.findRequiredViewAsType(source, R.id
				.guest_wifi_active_withdraw_unit_tv, "field 'mActiveInputUnitTv'",
				TextView.class);
		fragment.mActiveInputEdit = Utils.findRequiredViewAsType(source, R.id
				.guest_wifi_active_withdraw_deposit_count,
				"field 'mActiveInputEdit'", EditText.class);
		fragment.mActiveBalanceTv = Utils.findRequiredViewAsType(source, R.id
				.guest_wifi_active_withdraw_deposit_balance,
				"field 'mActiveBalanceTv'", TextView.class);
		View activeView = Utils.findRequiredView(source, R.id
				.guest_wifi_active_withdraw_deposit_button,
				"field 'mActiveBtn' and method 'onActiveButton'");
		fragment.mActiveBtn = Utils.castView(activeView, R.id
				.guest_wifi_active_withdraw_deposit_button, "field 'mActiveBtn'",
				TextView.class);
		this.activeButtonView = activeView;
		activeView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				fragment.onActiveButton();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		// Copying the target to a local lets this.target be cleared first, which marks the binding
		// as spent before the fragment's fields are reset.
		WXWithdrawActivity.DepositFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		target.mProfile = null;
		target.mAccount = null;
		target.mWXWithdrawSumTv = null;
		target.mWXInputUnitTv = null;
		target.mWXInputEdit = null;
		target.mWXBalanceTv = null;
		target.mWXBtn = null;
		target.mActiveWithdrawSumTv = null;
		target.mActiveInputUnitTv = null;
		target.mActiveInputEdit = null;
		target.mActiveBalanceTv = null;
		target.mActiveBtn = null;
		// Listeners are removed after the fields are nulled. Without this step, the anonymous
		// listeners would keep the fragment and could still call onWXButton or onActiveButton
		// while its fields are null.
		this.wxButtonView.setOnClickListener(null);
		this.wxButtonView = null;
		this.activeButtonView.setOnClickListener(null);
		this.activeButtonView = null;
	}
}
