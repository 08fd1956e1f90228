/*
 * Binds the single title bar view of the forgot-admin-password screen into the activity and clears
 * it on unbind, which throws if called a second time.
 */
package com.xiaomi.router.client.detection;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ForgetAdminPasswordActivity_ViewBinding implements Unbinder {
	private ForgetAdminPasswordActivity mTarget;

	@UiThread
	public ForgetAdminPasswordActivity_ViewBinding(ForgetAdminPasswordActivity target) {
		// Uses the window's decor view, so the content must be set before this runs or the
		// title_bar lookup throws.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ForgetAdminPasswordActivity_ViewBinding(ForgetAdminPasswordActivity target, View source) {
		mTarget = target;

		target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		ForgetAdminPasswordActivity target = mTarget;
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");
		mTarget = null;

		target.mTitleBar = null;
	}
}
