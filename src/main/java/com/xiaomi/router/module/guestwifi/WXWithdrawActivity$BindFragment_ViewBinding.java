/*
 * Connects the bind fragment's only button to its onButton handler through a debouncing click
 * listener. The binding keeps both the fragment and the button so that unbind can later detach the
 * listener, and a second unbind call throws.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class WXWithdrawActivity$BindFragment_ViewBinding implements Unbinder {
	private WXWithdrawActivity.BindFragment target;
	private View buttonView;

	@UiThread
	public WXWithdrawActivity$BindFragment_ViewBinding(final
	WXWithdrawActivity.BindFragment fragment, View source) {
		this.target = fragment;
		View view = Utils.findRequiredView(source, R.id
				.guest_wifi_wx_withdraw_bind_button, "method 'onButton'");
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
		if (this.target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;
		// Clearing the listener removes the anonymous listener, which holds the fragment, so the
		// view stops calling onButton on it.
		this.buttonView.setOnClickListener(null);
		this.buttonView = null;
	}
}
