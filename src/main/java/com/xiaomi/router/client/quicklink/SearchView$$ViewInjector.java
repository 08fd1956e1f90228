/*
 * Binds a SearchView's child views and button clicks from its inflated layout. inject looks up
 * each required view by id and stores it in the target's package-visible fields, then sets click
 * handlers that send the ok button to onSearchSuccess and the other button to onSearchFailed.
 * reset clears the stored views.
 */
package com.xiaomi.router.client.quicklink;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.xiaomi.router.R;

public class SearchView$$ViewInjector<T extends SearchView> implements Injector<T> {
	@Override
	public void inject(Finder finder, final T target, Object source) {
		View view;
		// The description string names the field or method being bound, so a required view that is
		// missing fails with an error pointing at it.
		view = finder.findRequiredView(source, R.id.v_searching, "field 'mSearchingView'");
		target.searchingView = finder.findRequiredView(view, R.id.v_searching, "field 'mSearchingView'");
		view = finder.findRequiredView(source, R.id.v_success, "field 'mSuccessView'");
		target.successView = finder.findRequiredView(view, R.id.v_success, "field 'mSuccessView'");
		view = finder.findRequiredView(source, R.id.v_failed, "field 'mFailedView'");
		target.failedView = finder.findRequiredView(view, R.id.v_failed, "field 'mFailedView'");
		view = finder.findRequiredView(source, R.id.s_wave, "field 'mWave'");
		target.waveView = finder.findRequiredView(view, R.id.s_wave, "field 'mWave'");
		view = finder.findRequiredView(source, R.id.s_progress, "field 'mProgress'");
		target.progressBar = finder.findRequiredView(view, R.id.s_progress, "field 'mProgress'");
		view = finder.findRequiredView(source, R.id.btn_ok, "method 'onSearchSuccess'");
		// ButterKnife's DebouncingOnClickListener lets only one of several rapid clicks through,
		// so a double tap calls the target method once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onSearchSuccess();
			}
		});
		view = finder.findRequiredView(source, R.id.btn, "method 'onSearchFailed'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onSearchFailed();
			}
		});
	}

	@Override
	public void reset(T target) {
		// Only the five view fields are cleared; the click listeners set in inject stay attached
		// to their views.
		target.searchingView = null;
		target.successView = null;
		target.failedView = null;
		target.waveView = null;
		target.progressBar = null;
	}
}
