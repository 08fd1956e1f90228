/*
 * Binds the DNS change screen: a title bar, a confirm view wired to onConfirmClick, a config-type
 * view wired to onConfig, and a container with two DNS edit fields. The two clickable views are
 * also stored on the activity, and copies are kept here so unbind can remove their listeners after
 * the activity fields are nulled.
 */
package com.xiaomi.router.client.detection;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class DnsChangeConfigActivity_ViewBinding implements Unbinder {
	private DnsChangeConfigActivity mTarget;

	@UiThread
	public DnsChangeConfigActivity_ViewBinding(DnsChangeConfigActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public DnsChangeConfigActivity_ViewBinding(final DnsChangeConfigActivity target, View source) {
		mTarget = target;

		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
		// The description names both the field and the handler, so a missing confirm id is
		// reported against both.
		View view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onConfirmClick'");
		target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
		mConfirmView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onConfirmClick();
			}
		});
		// Reassigns view only after mConfirmView has saved the confirm view, so the first listener
		// stays reachable for unbind.
		view = Utils.findRequiredView(source, R.id.wan_dhcp_config_type, "field 'mConfigType' and method 'onConfig'");
		target.mConfigType = Utils.castView(view, R.id.wan_dhcp_config_type, "field 'mConfigType'", TextView.class);
		mConfigTypeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onConfig();
			}
		});
		// Only the container is a LinearLayout here. The two DNS fields are looked up from the
		// whole source, not from inside the container.
		target.mDnsContainer = Utils.findRequiredViewAsType(source, R.id.wan_dhcp_dns_container, "field 'mDnsContainer'", LinearLayout.class);
		target.mDns1 = Utils.findRequiredViewAsType(source, R.id.wan_dhcp_dns1, "field 'mDns1'", EditText.class);
		target.mDns2 = Utils.findRequiredViewAsType(source, R.id.wan_dhcp_dns2, "field 'mDns2'", EditText.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		DnsChangeConfigActivity target = mTarget;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		mTarget = null;

		target.mTitleBar = null;
		target.mConfirm = null;
		target.mConfigType = null;
		target.mDnsContainer = null;
		target.mDns1 = null;
		target.mDns2 = null;

		mConfirmView.setOnClickListener(null);
		mConfirmView = null;

		mConfigTypeView.setOnClickListener(null);
		mConfigTypeView = null;
	}

	private View mConfirmView;

	private View mConfigTypeView;
}
