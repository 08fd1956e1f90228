/*
 * A dialog-style view that runs a quick-link search and switches between searching, success and
 * failed panels. Attaching it to a window starts a search: the searching panel and wave animation
 * appear, and a listener is registered with QuickLinkManager. The listener's callbacks move the
 * progress bar or switch to the success or failed panel with a toast. The ok button dismisses the
 * view and the retry button starts a new search. Detaching while still searching stops the wave
 * and the manager's search.
 */
package com.xiaomi.router.client.quicklink;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.CommonCenterView;

public class SearchView extends CommonCenterView {
	FrameLayout searchingView;
	LinearLayout successView;
	LinearLayout failedView;
	WaveView waveView;
	ProgressBar progressBar;

	public SearchView(Context context) {
		super(context);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The fields are bound only after inflation; onAttachedToWindow and every later call
		// depend on them being non-null.
		ButterKnife.bind(this);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startSearching();
	}

	@Override
	protected void onDetachedFromWindow() {
		// A finished search needs no stop here: showView has already stopped the wave when it
		// switched to the success or failed panel.
		if (searchingView.getVisibility() == VISIBLE) {
			stopSearching();
		}
		super.onDetachedFromWindow();
	}

	/**
	 * Exactly one panel stays visible. Showing the searching panel resets progress to 0 of 100 and
	 * starts the wave; any other panel stops it.
	 */
	private void showView(View v) {
		searchingView.setVisibility(v == searchingView ? VISIBLE : GONE);
		successView.setVisibility(v == successView ? VISIBLE : GONE);
		failedView.setVisibility(v == failedView ? VISIBLE : GONE);
		if (v == searchingView) {
			progressBar.setMax(100);
			progressBar.setProgress(0);
			waveView.startWave();
		} else {
			waveView.stopWave();
		}
	}

	public void onSearchSuccess() {
		dismiss();
	}

	public void onSearchFailed() {
		startSearching();
	}

	private void startSearching() {
		showView(searchingView);
		registerListener();
	}

	private void registerListener() {
		// Each call passes a new listener, so every retry starts a fresh search with its own
		// callbacks.
		QuickLinkManager.getInstance().startSearch(new QuickLinkManager.Listener() {
			@Override
			public void onSuccess() {
				showView(successView);
			}

			@Override
			public void onProgress(int progress) {
				progressBar.setProgress(progress);
			}

			@Override
			public void onError(QuickLinkManager.Error error) {
				showView(failedView);
				// The 5G error gets its own tip; every other error shows the generic failure
				// toast.
				if (error == QuickLinkManager.Error.ERROR_5G_CONNECTED) {
					Toast.makeText(getContext(), R.string.quicklink_5g_tip, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getContext(), R.string.quicklink_search_failed, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void stopSearching() {
		waveView.stopWave();
		QuickLinkManager.getInstance().stopSearch();
	}
}
