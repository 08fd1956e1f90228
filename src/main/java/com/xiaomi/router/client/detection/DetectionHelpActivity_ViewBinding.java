/*
 * Finds the title bar and two text views of the detection help screen and assigns them to the
 * activity, clearing them again on unbind. Each lookup throws if its id is missing from the
 * layout, so a layout change that drops one of these ids fails at bind time rather than later.
 */
package com.xiaomi.router.client.detection;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class DetectionHelpActivity_ViewBinding implements Unbinder {
	private DetectionHelpActivity mTarget;

	@UiThread
	public DetectionHelpActivity_ViewBinding(DetectionHelpActivity target) {
		// Searches from the decor view, so call this after the layout is set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public DetectionHelpActivity_ViewBinding(DetectionHelpActivity target, View source) {
		mTarget = target;

		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
		target.mBroadband = Utils.findRequiredViewAsType(source, R.id.tv_broadband, "field 'mBroadband'", TextView.class);
		target.mCustomer = Utils.findRequiredViewAsType(source, R.id.tv_customer, "field 'mCustomer'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		DetectionHelpActivity target = mTarget;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		mTarget = null;

		target.mTitleBar = null;
		target.mBroadband = null;
		target.mCustomer = null;
	}
}
