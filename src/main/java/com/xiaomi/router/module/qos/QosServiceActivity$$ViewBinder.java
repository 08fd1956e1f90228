/*
 * Binder for QosServiceActivity. It looks up the title bar and the four service-mode rows, assigns
 * them to the activity's fields and sends a click on each row to its handler method. The binding
 * keeps the four clickable views, so unbind can detach their listeners before nulling the fields.
 * The title bar gets no listener and is only cleared.
 */
package com.xiaomi.router.module.qos;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class QosServiceActivity$$ViewBinder<T extends QosServiceActivity> implements ViewBinder<T> {

	@Override
	public Unbinder bind(final Finder finder, final T target, Object source) {
		// Created before any lookup, so each row view can be stored in it as it is bound.
		ServiceActivityBinding<T> viewBinder = createBinding(target);
		View view;
		view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
		target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
		// findRequiredView fails at bind time if the id is absent, so all five views must exist in
		// the layout.
		view = finder.findRequiredView(source, R.id.qos_service_auto, "field 'mAutoMode' and method 'onAutoMode'");
		target.mAutoMode = finder.castView(view, R.id.qos_service_auto, "field 'mAutoMode'");
		viewBinder.autoView = view;
		// The debounced listener suppresses rapid repeat taps, so a quick double tap does not
		// start two mode saves.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onAutoMode();
			}
		});
		view = finder.findRequiredView(source, R.id.qos_service_game, "field 'mGameMode' and method 'onGameMode'");
		target.mGameMode = finder.castView(view, R.id.qos_service_game, "field 'mGameMode'");
		viewBinder.gameView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onGameMode();
			}
		});
		view = finder.findRequiredView(source, R.id.qos_service_video, "field 'mVideoMode' and method 'onVideoMode'");
		target.mVideoMode = finder.castView(view, R.id.qos_service_video, "field 'mVideoMode'");
		viewBinder.videoView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onVideoMode();
			}
		});
		view = finder.findRequiredView(source, R.id.qos_service_webpage, "field 'mWebpageMode' and method 'onWebpageMode'");
		target.mWebpageMode = finder.castView(view, R.id.qos_service_webpage, "field 'mWebpageMode'");
		viewBinder.webpageView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onWebpageMode();
			}
		});
		return viewBinder;
	}

	/**
	 * Overridable hook, so a subclass binder can supply its own binding.
	 */
	protected ServiceActivityBinding<T> createBinding(T target) {
		return new ServiceActivityBinding<T>(target);
	}

	protected static class ServiceActivityBinding<T extends QosServiceActivity> implements Unbinder {
		private T target;

		View autoView;
		View gameView;
		View videoView;
		View webpageView;

		protected ServiceActivityBinding(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// Unbinding twice throws, rather than touching views that were already released.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbindViews(target);

			this.target = null;
		}

		/**
		 * Each listener is removed before its field is nulled, so a detached row cannot call back
		 * into the activity.
		 */
		protected void unbindViews(T target) {
			target.mTitleBar = null;
			autoView.setOnClickListener(null);
			target.mAutoMode = null;
			gameView.setOnClickListener(null);
			target.mGameMode = null;
			videoView.setOnClickListener(null);
			target.mVideoMode = null;
			webpageView.setOnClickListener(null);
			target.mWebpageMode = null;
		}
	}
}
