/*
 * Binds the static gateway change screen: a title bar, a confirm text view wired to
 * onConfirmClick, and five edit fields for IP, mask, gateway and two DNS servers. The confirm view
 * is saved in mConfirmView as well as on the activity, so unbind can still detach its listener
 * after clearing the activity's fields.
 */
package com.xiaomi.router.client.detection;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class GatewayChangeConfigActivity_ViewBinding implements Unbinder {
	private GatewayChangeConfigActivity mTarget;

	@UiThread
	public GatewayChangeConfigActivity_ViewBinding(GatewayChangeConfigActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public GatewayChangeConfigActivity_ViewBinding(final GatewayChangeConfigActivity target, View source) {
		mTarget = target;

		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
		View view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onConfirmClick'");
		// castView throws if the confirm id resolves to something that is not a TextView, naming
		// mConfirm in the message.
		target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
		mConfirmView = view;
		// Debounced, so repeated quick taps on confirm are not all passed on to onConfirmClick.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onConfirmClick();
			}
		});
		target.mIp = Utils.findRequiredViewAsType(source, R.id.wan_static_ip, "field 'mIp'", EditText.class);
		target.mMask = Utils.findRequiredViewAsType(source, R.id.wan_static_mask, "field 'mMask'", EditText.class);
		target.mGateway = Utils.findRequiredViewAsType(source, R.id.wan_static_gateway, "field 'mGateway'", EditText.class);
		target.mDns1 = Utils.findRequiredViewAsType(source, R.id.wan_static_dns1, "field 'mDns1'", EditText.class);
		target.mDns2 = Utils.findRequiredViewAsType(source, R.id.wan_static_dns2, "field 'mDns2'", EditText.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		GatewayChangeConfigActivity target = mTarget;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		mTarget = null;

		target.mTitleBar = null;
		target.mConfirm = null;
		target.mIp = null;
		target.mMask = null;
		target.mGateway = null;
		target.mDns1 = null;
		target.mDns2 = null;

		// Listener removal comes after the field clearing and uses the private copy rather than
		// target.mConfirm, which is null by now.
		mConfirmView.setOnClickListener(null);
		mConfirmView = null;
	}

	private View mConfirmView;
}
