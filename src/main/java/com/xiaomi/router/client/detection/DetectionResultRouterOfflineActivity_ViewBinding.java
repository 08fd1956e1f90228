/*
 * Binds the router-offline result screen: two display fields plus five clickable views that have
 * no fields on the activity. One tap target calls OnLightNoSeeTipClick, and the other four, one
 * per light state id, all go to OnLightStatusClick. Each clickable view is kept in its own private
 * field so unbind can detach its listener.
 */
package com.xiaomi.router.client.detection;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class DetectionResultRouterOfflineActivity_ViewBinding implements Unbinder {
	private DetectionResultRouterOfflineActivity mTarget;

	@UiThread
	public DetectionResultRouterOfflineActivity_ViewBinding(DetectionResultRouterOfflineActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public DetectionResultRouterOfflineActivity_ViewBinding(final DetectionResultRouterOfflineActivity target, View source) {
		mTarget = target;

		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
		target.mLightTip = Utils.findRequiredViewAsType(source, R.id.tv_light_tip, "field 'mLightTip'", TextView.class);
		View view = Utils.findRequiredView(source, R.id.tv_light_no_see, "method 'OnLightNoSeeTipClick'");
		mLightNoSeeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnLightNoSeeTipClick();
			}
		});
		// The local view variable is reused for each lookup. Its previous value is already saved
		// in a private field, so overwriting it loses nothing.
		view = Utils.findRequiredView(source, R.id.tv_light_off, "method 'OnLightStatusClick'");
		mLightOffView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// The clicked view is passed on, so the shared handler can tell the four light
				// views apart: a tap on tv_light_red, for example, arrives with that view as p0.
				target.OnLightStatusClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_light_orange, "method 'OnLightStatusClick'");
		mLightOrangeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnLightStatusClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_light_red, "method 'OnLightStatusClick'");
		mLightRedView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnLightStatusClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_light_blue, "method 'OnLightStatusClick'");
		mLightBlueView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnLightStatusClick(p0);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		DetectionResultRouterOfflineActivity target = mTarget;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		mTarget = null;

		target.mTitleBar = null;
		target.mLightTip = null;

		// Each of the five listeners is removed and its view reference dropped, in the same order
		// they were set.
		mLightNoSeeView.setOnClickListener(null);
		mLightNoSeeView = null;
		mLightOffView.setOnClickListener(null);
		mLightOffView = null;
		mLightOrangeView.setOnClickListener(null);
		mLightOrangeView = null;
		mLightRedView.setOnClickListener(null);
		mLightRedView = null;
		mLightBlueView.setOnClickListener(null);
		mLightBlueView = null;
	}

	/**
	 * Clickable views that the activity has no fields for, so only the binding holds them.
	 */
	private View mLightNoSeeView;

	private View mLightOffView;

	private View mLightOrangeView;

	private View mLightRedView;

	private View mLightBlueView;
}
