/*
 * Binds the network detection progress screen: title bar, two progress image views, a status text
 * view and a WaveViewCenter, plus a cancel view that calls onCanCelCheckClick on tap. The cancel
 * view has no activity field, so mCancelCheckView is the only reference used to detach its
 * listener in unbind.
 */
package com.xiaomi.router.client.detection;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.client.view.WaveViewCenter;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class NetWorkDetectionActivity_ViewBinding implements Unbinder {
	private NetWorkDetectionActivity mTarget;

	@UiThread
	public NetWorkDetectionActivity_ViewBinding(NetWorkDetectionActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public NetWorkDetectionActivity_ViewBinding(final NetWorkDetectionActivity target, View source) {
		mTarget = target;

		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
		target.mProgressNum0 = Utils.findRequiredViewAsType(source, R.id.progress_0, "field 'mProgressNum0'", ImageView.class);
		target.mProgressNum1 = Utils.findRequiredViewAsType(source, R.id.progress_1, "field 'mProgressNum1'", ImageView.class);
		target.mDetectionStatus = Utils.findRequiredViewAsType(source, R.id.tv_detection_status, "field 'mDetectionStatus'", TextView.class);
		// The cast to WaveViewCenter fails with an exception if the wave id in the layout is a
		// different view type.
		target.mWaveView = Utils.findRequiredViewAsType(source, R.id.wave, "field 'mWaveView'", WaveViewCenter.class);
		View view = Utils.findRequiredView(source, R.id.cancel_check, "method 'onCanCelCheckClick'");
		mCancelCheckView = view;
		// The anonymous listener captures the final target, so it holds the activity until unbind
		// removes it.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onCanCelCheckClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		NetWorkDetectionActivity target = mTarget;
		// mTarget is null after a first unbind, so a repeat call throws here.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		mTarget = null;

		target.mTitleBar = null;
		target.mProgressNum0 = null;
		target.mProgressNum1 = null;
		target.mDetectionStatus = null;
		target.mWaveView = null;

		mCancelCheckView.setOnClickListener(null);
		mCancelCheckView = null;
	}

	private View mCancelCheckView;
}
