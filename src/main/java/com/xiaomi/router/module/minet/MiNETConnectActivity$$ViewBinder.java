/*
 * Connects MiNETConnectActivity's annotated view fields and click handlers to its inflated layout.
 * bind looks up each id in the source through the Finder, casts it to the field's type and stores
 * it on the target. For the retry, help and option views it also installs a click listener that
 * calls the matching activity method. bind returns a ViewBinderUnbinder that remembers the target
 * and those three clickable views. Its unbind may be called once, and it reverses the work by
 * nulling each field and detaching the listeners.
 */
package com.xiaomi.router.module.minet;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class MiNETConnectActivity$$ViewBinder<T extends MiNETConnectActivity>
		implements ViewBinder<T> {

	/**
	 * Must run after the target's layout is set, since every lookup is required. The description
	 * string in each call names the field or method in the error raised when a view is absent or
	 * of the wrong type.
	 */
	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		// Created first so the clickable views can be recorded on it as they are found.
		ViewBinderUnbinder<T> unbinder = createUnbinder(target);
		// Title bar
		target.mTitleBar = finder.castView(
				(View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"),
				R.id.title_bar, "field 'mTitleBar'");
		// Scan view
		target.mScanView = finder.castView(
				(View) finder.findRequiredView(source, R.id.minet_scan_layout,
						"field 'mScanView'"), R.id.minet_scan_layout,
				"field 'mScanView'");
		target.mDeviceLv = finder.castView(
				(View) finder.findRequiredView(source, R.id.minet_scan_device_list_view,
						"field 'mDeviceLv'"), R.id.minet_scan_device_list_view,
				"field 'mDeviceLv'");
		target.mProgress = finder.castView(
				(View) finder.findRequiredView(source, R.id.minet_limit_time_progress,
						"field 'mProgress'"), R.id.minet_limit_time_progress,
				"field 'mProgress'");
		target.mTimeoutTip = finder.castView(
				(View) finder.findRequiredView(source, R.id.minet_limit_time_tip,
						"field 'mTimeoutTip'"), R.id.minet_limit_time_tip,
				"field 'mTimeoutTip'");
		target.mScanHelpTv = finder.castView(
				(View) finder.findRequiredView(source, R.id.minet_scan_help_tv,
						"field 'mScanHelpTv'"), R.id.minet_scan_help_tv,
				"field 'mScanHelpTv'");
		target.mScanTimeoutLayout = finder.castView(
				(View) finder.findRequiredView(source, R.id.minet_scan_timeout_layout,
						"field 'mScanTimeoutLayout'"),
				R.id.minet_scan_timeout_layout, "field 'mScanTimeoutLayout'");
		target.mTimeoutHelpTv = finder.castView(
				(View) finder.findRequiredView(source, R.id.minet_connect_timeout_help_tv,
						"field 'mTimeoutHelpTv'"),
				R.id.minet_connect_timeout_help_tv, "field 'mTimeoutHelpTv'");

		// Retry button
		View view;
		// One lookup serves both the field and the click target. The view is kept on the unbinder
		// so unbindFields can later detach its listener.
		view = (View) finder.findRequiredView(source, R.id.minet_connect_retry_tv,
				"field 'mRetryTv' and method 'onFailedRetry'");
		target.mRetryTv = finder.castView(view, R.id.minet_connect_retry_tv,
				"field 'mRetryTv'");
		unbinder.retryView = view;
		// The debouncing listener forwards a click to doClick while suppressing rapid repeat taps.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onFailedRetry();
			}
		});
		// Add layout
		target.mAddLayout = (View) finder.findRequiredView(source, R.id.minet_add_layout,
				"field 'mAddLayout'");

		target.mAddTitleBar = finder.castView(
				(View) finder.findRequiredView(source, R.id.add_title_bar,
						"field 'mAddTitleBar'"), R.id.add_title_bar,
				"field 'mAddTitleBar'");

		// Add state view
		target.mMiNETAddLoadingView = finder.castView(
				(View) finder.findRequiredView(source, R.id.minet_add_loading_layout,
						"field 'mMiNETAddLoadingView'"),
				R.id.minet_add_loading_layout, "field 'mMiNETAddLoadingView'");
		target.mStatusTv = finder.castView(
				(View) finder.findRequiredView(source, R.id.minet_add_status_tv,
						"field 'mStatusTv'"), R.id.minet_add_status_tv,
				"field 'mStatusTv'");

		// help view
		view = (View) finder.findRequiredView(source, R.id.minet_add_help_tv,
				"field 'mHelpTv' and method 'onHelpClick'");
		target.mHelpTv = finder.castView(view, R.id.minet_add_help_tv, "field 'mHelpTv'");
		unbinder.helpView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onHelpClick();
			}
		});

		// opt view
		view = (View) finder.findRequiredView(source, R.id.minet_add_opt_tv,
				"field 'mOptTv' and method 'onOptClick'");
		target.mOptTv = finder.castView(view, R.id.minet_add_opt_tv, "field 'mOptTv'");
		unbinder.optView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onOptClick();
			}
		});

		return unbinder;
	}

	/**
	 * Protected so a subclass binder can supply its own unbinder.
	 */
	protected ViewBinderUnbinder<T> createUnbinder(T target) {
		return new ViewBinderUnbinder<T>(target);
	}

	/**
	 * Holds the target until unbind, plus the three views that received click listeners.
	 */
	protected static class ViewBinderUnbinder<T extends MiNETConnectActivity>
			implements Unbinder {

		private T target;
		View retryView;
		View helpView;
		View optView;

		protected ViewBinderUnbinder(T target) {
			this.target = target;
		}

		/**
		 * Single use: the target is nulled after the fields are cleared, so a second call throws.
		 */
		@Override
		public final void unbind() {

			if (target == null) {
				throw new IllegalStateException("Bindings already cleared.");
			}

			unbindFields(target);
			target = null;

		}

		/**
		 * Reverses bind by nulling each bound field and clearing the three click listeners, so the
		 * views no longer call into the activity.
		 */
		protected void unbindFields(T target) {

			target.mTitleBar = null;
			// Scan view
			target.mScanView = null;
			target.mDeviceLv = null;
			target.mProgress = null;
			target.mTimeoutTip = null;
			target.mScanHelpTv = null;
			target.mScanTimeoutLayout = null;
			target.mTimeoutHelpTv = null;
			retryView.setOnClickListener(null);
			target.mRetryTv = null;

			// Add layout
			target.mAddLayout = null;
			target.mAddTitleBar = null;

			// Add state view
			target.mMiNETAddLoadingView = null;
			target.mStatusTv = null;

			// help view
			helpView.setOnClickListener(null);
			target.mHelpTv = null;

			// opt view
			optView.setOnClickListener(null);
			target.mOptTv = null;

		}
	}
}
