/*
 * Wires the light-status result screen: it fills twelve view fields of the activity from the
 * layout and routes taps on the retry view to onRetryBtnClick. The retry view has no field on the
 * activity, so this binding keeps it in mRetryView to remove the listener later. unbind reverses
 * both steps and may run only once.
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

public class DetectionResultLightStatusActivity_ViewBinding implements Unbinder {
	private DetectionResultLightStatusActivity mTarget;

	@UiThread
	public DetectionResultLightStatusActivity_ViewBinding(DetectionResultLightStatusActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public DetectionResultLightStatusActivity_ViewBinding(final DetectionResultLightStatusActivity target, View source) {
		mTarget = target;

		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
		// The four light views are bound as plain Views, so any view type works in the layout for
		// these ids.
		target.mLightOffView = Utils.findRequiredView(source, R.id.light_off_view, "field 'mLightOffView'");
		target.mLightOrangeView = Utils.findRequiredView(source, R.id.light_orange_view, "field 'mLightOrangeView'");
		target.mLightRedView = Utils.findRequiredView(source, R.id.light_red_view, "field 'mLightRedView'");
		target.MLightBlueView = Utils.findRequiredView(source, R.id.light_blue_view, "field 'MLightBlueView'");
		target.mBroadbandOperator = Utils.findRequiredViewAsType(source, R.id.tv_broadband_operator, "field 'mBroadbandOperator'", TextView.class);
		target.mRedLightTel = Utils.findRequiredViewAsType(source, R.id.tv_red_customer_service_tel, "field 'mRedLightTel'", TextView.class);
		target.mLightOffTel = Utils.findRequiredViewAsType(source, R.id.tv_light_off_customer_service_tel, "field 'mLightOffTel'", TextView.class);
		target.mOrangeLightTel = Utils.findRequiredViewAsType(source, R.id.tv_orange_customer_service_tel, "field 'mOrangeLightTel'", TextView.class);
		target.mlightBlueTip = Utils.findRequiredViewAsType(source, R.id.tv_light_blue_tip, "field 'mlightBlueTip'", TextView.class);
		target.mFlashRed = Utils.findRequiredViewAsType(source, R.id.tv_flash_red, "field 'mFlashRed'", TextView.class);
		target.mFlashOrange = Utils.findRequiredViewAsType(source, R.id.tv_flash_orange, "field 'mFlashOrange'", TextView.class);
		// The description mentions the method rather than a field because only the listener needs
		// this view.
		View view = Utils.findRequiredView(source, R.id.tv_retry, "method 'onRetryBtnClick'");
		mRetryView = view;
		// A debouncing listener drops repeated taps arriving in quick succession, so a fast double
		// tap reaches onRetryBtnClick once, not twice.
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
		DetectionResultLightStatusActivity target = mTarget;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		mTarget = null;

		target.mTitleBar = null;
		target.mLightOffView = null;
		target.mLightOrangeView = null;
		target.mLightRedView = null;
		target.MLightBlueView = null;
		target.mBroadbandOperator = null;
		target.mRedLightTel = null;
		target.mLightOffTel = null;
		target.mOrangeLightTel = null;
		target.mlightBlueTip = null;
		target.mFlashRed = null;
		target.mFlashOrange = null;

		// Removing the listener stops the anonymous class from keeping the activity reachable
		// through the retry view.
		mRetryView.setOnClickListener(null);
		mRetryView = null;
	}

	/**
	 * Held only so unbind can detach the click listener.
	 */
	private View mRetryView;
}
