/*
 * Binds the sync screen's views to the activity's fields and sends their clicks to it. bind looks
 * up every view by resource id through the Finder, casts it to the field's type and assigns it.
 * The refresh, next and complete-view buttons also get a debouncing listener that forwards to the
 * activity's single onClick. The returned unbinder keeps those three views so that unbind can
 * later detach their listeners and null every field. bind has to run before unbind, and unbind can
 * run only once.
 */
package com.xiaomi.router.setting.syncmiot;

import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

/**
 * Typed to the activity or any subclass of it, so subclasses use these same bindings.
 */
public class WiFiConfigSyncMIoTDevice$$ViewBinder<T extends WiFiConfigSyncMIoTDevice> implements ViewBinder<T> {

	/**
	 * Every lookup is required: a missing id, or a view of the wrong type, makes the Finder throw,
	 * and the description string names the field. The layout and the fields must therefore stay in
	 * step. The unbinder is created first so that the clickable views can be recorded on it while
	 * they are bound.
	 */
	@Override public Unbinder bind(Finder finder, T target, Object source) {
		ViewBindingUnbinder<T> unbinder = createUnbinder(target);

		// Reused holder for the three clickable views, each of which is needed both as a field
		// value and as the listener's owner.
		View view;
		target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
		target.mLoadingView = (View) finder.findRequiredView(source, R.id.sync_miot_loading, "field 'mLoadingView'");
		target.mBottomView = (View) finder.findRequiredView(source, R.id.bottom_action_layout, "field 'mBottomView'");
		view = (View) finder.findRequiredView(source, R.id.refresh_devices_btn, "field 'mRefreshBtn' and method 'onClick'");
		target.mRefreshBtn = (TextView) finder.castView(view, R.id.refresh_devices_btn, "field 'mRefreshBtn'");
		// Kept on the unbinder so that unbind removes the listener from this exact view, even if
		// the activity's field has since been changed or cleared.
		unbinder.refreshBtnView = view;
		// The debouncing listener suppresses rapid repeat taps. All three buttons share the
		// activity's onClick, which dispatches on the view id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onClick(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.do_next_btn, "field 'mNextBtn' and method 'onClick'");
		target.mNextBtn = (TextView) finder.castView(view, R.id.do_next_btn, "field 'mNextBtn'");
		unbinder.nextBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onClick(p0);
			}
		});
		target.mLoadingPrimaryTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sync_miot_loading_primary_tips, "field 'mLoadingPrimaryTv'"), R.id.sync_miot_loading_primary_tips, "field 'mLoadingPrimaryTv'");
		target.mLoadingSecondaryTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sync_miot_loading_secondary_tips, "field 'mLoadingSecondaryTv'"), R.id.sync_miot_loading_secondary_tips, "field 'mLoadingSecondaryTv'");
		target.mEmptyViewIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.sync_miot_empty_view_icon, "field 'mEmptyViewIcon'"), R.id.sync_miot_empty_view_icon, "field 'mEmptyViewIcon'");
		target.mLoadingProgressLayout = (View) finder.findRequiredView(source, R.id.sync_miot_progress_layout, "field 'mLoadingProgressLayout'");
		target.mLoadingProgressNumLayout = (View) finder.findRequiredView(source, R.id.sync_miot_progress_num_layout, "field 'mLoadingProgressNumLayout'");
		target.mLoadingProgressTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sync_miot_progress, "field 'mLoadingProgressTv'"), R.id.sync_miot_progress, "field 'mLoadingProgressTv'");
		target.mProgressbar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.sync_miot_progressbar, "field 'mProgressbar'"), R.id.sync_miot_progressbar, "field 'mProgressbar'");
		target.mCenterView = (CoordinatorLayout) finder.castView((View) finder.findRequiredView(source, R.id.sync_miot_coordinator_layout, "field 'mCenterView'"), R.id.sync_miot_coordinator_layout, "field 'mCenterView'");
		target.mAppBarLayout = (AppBarLayout) finder.castView((View) finder.findRequiredView(source, R.id.sync_miot_app_bar_layout, "field 'mAppBarLayout'"), R.id.sync_miot_app_bar_layout, "field 'mAppBarLayout'");
		target.mSummaryView = (View) finder.findRequiredView(source, R.id.sync_miot_devices_summary, "field 'mSummaryView'");
		target.mSyncDeviceAvailableTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sync_miot_devices_available, "field 'mSyncDeviceAvailableTv'"), R.id.sync_miot_devices_available, "field 'mSyncDeviceAvailableTv'");
		target.mSyncDeviceTotalTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sync_miot_devices_total, "field 'mSyncDeviceTotalTv'"), R.id.sync_miot_devices_total, "field 'mSyncDeviceTotalTv'");
		target.mSyncCompleteSummaryLayout = (View) finder.findRequiredView(source, R.id.sync_miot_complete_summary, "field 'mSyncCompleteSummaryLayout'");
		target.mSyncCompleteSummaryTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.sync_miot_complete_summary_tv, "field 'mSyncCompleteSummaryTv'"), R.id.sync_miot_complete_summary_tv, "field 'mSyncCompleteSummaryTv'");
		view = (View) finder.findRequiredView(source, R.id.sync_miot_complete_view_btn, "field 'mSyncCompleteViewBtn' and method 'onClick'");
		target.mSyncCompleteViewBtn = (TextView) finder.castView(view, R.id.sync_miot_complete_view_btn, "field 'mSyncCompleteViewBtn'");
		unbinder.completeViewBtnView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(
				View p0
			) {
				target.onClick(p0);
			}
		});
		target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.sync_miot_recycler_view, "field 'mRecyclerView'"), R.id.sync_miot_recycler_view, "field 'mRecyclerView'");
		target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.sync_miot_swipe_refresh_layout, "field 'mSwipeRefreshLayout'"), R.id.sync_miot_swipe_refresh_layout, "field 'mSwipeRefreshLayout'");
		return unbinder;
	}

	/**
	 * Hook that lets a subclass supply an unbinder subclass, for example one that clears extra
	 * bindings.
	 */
	protected ViewBindingUnbinder<T> createUnbinder(T target) {
		return new ViewBindingUnbinder<>(target);
	}

	/**
	 * Holds the target until unbind. The three view fields mirror the clickable views recorded
	 * during bind.
	 */
	protected static class ViewBindingUnbinder<T extends WiFiConfigSyncMIoTDevice> implements Unbinder {
		private T target;

		View refreshBtnView;

		View nextBtnView;

		View completeViewBtnView;

		protected ViewBindingUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			T target = this.target;
			// A second unbind fails fast, because target is nulled after the first one.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");

			unbindViews(target);

			this.target = null;
		}

		/**
		 * Listeners are removed from the recorded views so they no longer reach the activity, and
		 * each bound field is set to null so the activity drops its view references.
		 */
		protected void unbindViews(T target) {
			target.mTitleBar = null;
			target.mLoadingView = null;
			target.mBottomView = null;
			refreshBtnView.setOnClickListener(null);
			target.mRefreshBtn = null;
			nextBtnView.setOnClickListener(null);
			target.mNextBtn = null;
			target.mLoadingPrimaryTv = null;
			target.mLoadingSecondaryTv = null;
			target.mEmptyViewIcon = null;
			target.mLoadingProgressLayout = null;
			target.mLoadingProgressNumLayout = null;
			target.mLoadingProgressTv = null;
			target.mProgressbar = null;
			target.mCenterView = null;
			target.mAppBarLayout = null;
			target.mSummaryView = null;
			target.mSyncDeviceAvailableTv = null;
			target.mSyncDeviceTotalTv = null;
			target.mSyncCompleteSummaryLayout = null;
			target.mSyncCompleteSummaryTv = null;
			completeViewBtnView.setOnClickListener(null);
			target.mSyncCompleteViewBtn = null;
			target.mRecyclerView = null;
			target.mSwipeRefreshLayout = null;
		}
	}
}
