/*
 * Binds the identity fragment's name and number inputs, its account text and its button into the
 * fragment's fields. Clicks on the button go through a debouncing listener to onButton. unbind
 * reverses this by nulling the four fields and detaching the listener, and it throws if called
 * twice.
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

public class WXWithdrawActivity$IdentityFragment_ViewBinding implements Unbinder {
	private WXWithdrawActivity.IdentityFragment target;
	private View buttonView;

	@UiThread
	public WXWithdrawActivity$IdentityFragment_ViewBinding(final
	WXWithdrawActivity.IdentityFragment fragment, View source) {
		this.target = fragment;
		fragment.mName = Utils.findRequiredViewAsType(source, R.id
				.guest_wifi_wx_withdraw_identity_name, "field 'mName'", EditText.class);
		fragment.mNumber = Utils.findRequiredViewAsType(source, R.id
				.guest_wifi_wx_withdraw_identity_number, "field 'mNumber'", EditText.class);
		fragment.mAccount = Utils.findRequiredViewAsType(source, R.id
				.guest_wifi_wx_withdraw_identity_account, "field 'mAccount'", TextView.class);
		// One untyped lookup serves both the mButton cast and the listener. A view that is missing
		// or is not a TextView throws an error carrying the quoted description.
		View view = Utils.findRequiredView(source, R.id
				.guest_wifi_wx_withdraw_identity_button,
				"field 'mButton' and method 'onButton'");
		fragment.mButton = Utils.castView(view, R.id
				.guest_wifi_wx_withdraw_identity_button, "field 'mButton'",
				TextView.class);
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
		WXWithdrawActivity.IdentityFragment target = this.target;
		// A null target means unbind has already run, so a repeated call fails instead of silently
		// doing nothing.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		target.mName = null;
		target.mNumber = null;
		target.mAccount = null;
		target.mButton = null;
		// Detaching the listener releases the anonymous listener's captured fragment, so the
		// button stops calling onButton.
		this.buttonView.setOnClickListener(null);
		this.buttonView = null;
	}
}
