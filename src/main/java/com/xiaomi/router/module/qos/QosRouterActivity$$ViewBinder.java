/*
 * Binder for QosRouterActivity that looks up the title bar and the download and upload speed
 * views, then assigns them to the activity's fields. No click handlers are wired, so on unbind the
 * binding only has to null the three fields, and a second unbind throws.
 */
package com.xiaomi.router.module.qos;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.LimitSpeedView;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class QosRouterActivity$$ViewBinder<T extends QosRouterActivity> implements ViewBinder<T> {

	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		RouterActivityBinding<T> viewBinder = createBinding(target);
		View view;
		// Each lookup is required, so a layout missing any of these ids fails at bind time.
		view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
		target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
		view = finder.findRequiredView(source, R.id.client_qos_router_download, "field 'mDownload'");
		target.mDownload = finder.castView(view, R.id.client_qos_router_download, "field 'mDownload'");
		view = finder.findRequiredView(source, R.id.client_qos_router_upload, "field 'mUpload'");
		target.mUpload = finder.castView(view, R.id.client_qos_router_upload, "field 'mUpload'");
		return viewBinder;
	}

	/**
	 * Overridable, so a subclass binder can return its own binding.
	 */
	protected RouterActivityBinding<T> createBinding(T target) {
		return new RouterActivityBinding<T>(target);
	}

	protected static class RouterActivityBinding<T extends QosRouterActivity> implements Unbinder {
		private T target;

		protected RouterActivityBinding(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbindViews(target);

			this.target = null;
		}

		protected void unbindViews(T target) {
			target.mTitleBar = null;
			target.mDownload = null;
			target.mUpload = null;
		}
	}
}
