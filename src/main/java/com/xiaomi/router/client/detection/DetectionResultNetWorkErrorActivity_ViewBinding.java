/*
 * Binds the network-error result screen: the title bar, the scrolling error area and a retry text
 * view, which is both stored in mRetryBtn and wired to onRetryBtnClick. unbind clears the fields
 * and detaches the listener.
 */
package com.xiaomi.router.client.detection;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class DetectionResultNetWorkErrorActivity_ViewBinding implements Unbinder {
	private DetectionResultNetWorkErrorActivity mTarget;

	@UiThread
	public DetectionResultNetWorkErrorActivity_ViewBinding(DetectionResultNetWorkErrorActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public DetectionResultNetWorkErrorActivity_ViewBinding(final DetectionResultNetWorkErrorActivity target, View source) {
		mTarget = target;

		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
		target.mErrorStatus = Utils.findRequiredViewAsType(source, R.id.error_status, "field 'mErrorStatus'", ScrollView.class);
		// One lookup serves both the field and the click handler. castView then checks that the
		// same view is a TextView and throws if it is not.
		View view = Utils.findRequiredView(source, R.id.tv_retry, "field 'mRetryBtn' and method 'onRetryBtnClick'");
		target.mRetryBtn = Utils.castView(view, R.id.tv_retry, "field 'mRetryBtn'", TextView.class);
		mRetryView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onRetryBtnClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		DetectionResultNetWorkErrorActivity target = mTarget;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		mTarget = null;

		target.mTitleBar = null;
		target.mErrorStatus = null;
		target.mRetryBtn = null;

		// The listener is removed through mRetryView because mRetryBtn on the activity was already
		// nulled above.
		mRetryView.setOnClickListener(null);
		mRetryView = null;
	}

	/**
	 * Private copy of the retry view, kept so unbind still has it after the activity field is
	 * cleared.
	 */
	private View mRetryView;
}
