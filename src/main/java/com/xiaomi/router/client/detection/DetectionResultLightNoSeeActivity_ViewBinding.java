/*
 * Binds the title bar and broadband text view of the light-not-seen result screen into the
 * activity, and unbind sets both back to null so the activity stops holding them.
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

public class DetectionResultLightNoSeeActivity_ViewBinding implements Unbinder {
	private DetectionResultLightNoSeeActivity mTarget;

	@UiThread
	public DetectionResultLightNoSeeActivity_ViewBinding(DetectionResultLightNoSeeActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public DetectionResultLightNoSeeActivity_ViewBinding(DetectionResultLightNoSeeActivity target, View source) {
		mTarget = target;

		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
		// The string names the field in the error thrown when tv_light_no_see_broadband is absent
		// or is not a TextView.
		target.mBroadband = Utils.findRequiredViewAsType(source, R.id.tv_light_no_see_broadband, "field 'mBroadband'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		DetectionResultLightNoSeeActivity target = mTarget;
		// Guards against a double unbind, because mTarget is null after the first call.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		mTarget = null;

		target.mTitleBar = null;
		target.mBroadband = null;
	}
}
