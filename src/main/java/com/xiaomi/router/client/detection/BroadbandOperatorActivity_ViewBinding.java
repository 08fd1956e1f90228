/*
 * Looks up the views of the broadband operator screen in the activity's layout and stores them in
 * the activity's fields, and unbind nulls them again. No listeners are attached, so binding is
 * pure field assignment and must happen before the activity reads any of these fields.
 */
package com.xiaomi.router.client.detection;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class BroadbandOperatorActivity_ViewBinding implements Unbinder {
	private BroadbandOperatorActivity mTarget;

	@UiThread
	public BroadbandOperatorActivity_ViewBinding(BroadbandOperatorActivity target) {
		// Uses the window's decor view as the search root, so the activity's layout must already
		// be set or the required lookups throw.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public BroadbandOperatorActivity_ViewBinding(BroadbandOperatorActivity target, View source) {
		mTarget = target;

		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
		target.mBroadbandOperator = Utils.findRequiredViewAsType(source, R.id.rv_broadband_operator, "field 'mBroadbandOperator'", RecyclerView.class);
		target.mPppoItem = Utils.findRequiredView(source, R.id.pppoe_item, "field 'mPppoItem'");
		target.mPppoeName = Utils.findRequiredViewAsType(source, R.id.tv_pppoe_name, "field 'mPppoeName'", TextView.class);
		target.mPppoePassword = Utils.findRequiredViewAsType(source, R.id.tv_pppoe_password, "field 'mPppoePassword'", TextView.class);
		target.mLine = Utils.findRequiredView(source, R.id.operator_line, "field 'mLine'");
	}

	@Override
	@CallSuper
	public void unbind() {
		BroadbandOperatorActivity target = mTarget;
		// Clearing mTarget before the fields makes a second unbind throw instead of silently
		// running again.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		mTarget = null;

		target.mTitleBar = null;
		target.mBroadbandOperator = null;
		target.mPppoItem = null;
		target.mPppoeName = null;
		target.mPppoePassword = null;
		target.mLine = null;
	}
}
