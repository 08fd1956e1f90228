/*
 * Connects the device-sync screen's views to a WiFiConfigSyncMIoTDevice: loading tips, progress
 * text and bar, summary panels, a swipe-refreshable list and three buttons. The constructor looks
 * up each required view by id. For the refresh, next and complete-view buttons, it stores the
 * typed view in the activity and sets a debouncing listener that forwards the click to
 * target.onClick. The raw button views are also kept in this binding, so unbind can detach those
 * listeners after nulling every activity field. unbind works once per binding.
 */
package com.xiaomi.router.setting.syncmiot;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class WiFiConfigSyncMIoTDevice_ViewBinding implements Unbinder {
  private WiFiConfigSyncMIoTDevice target;

  /**
   * Same view as target.mRefreshBtn. It is kept here because the activity's field is nulled in
   * unbind before the listeners are removed.
   */
  private View refreshBtnView;

  private View nextBtnView;

  private View completeViewBtnView;

  @UiThread
  public WiFiConfigSyncMIoTDevice_ViewBinding(WiFiConfigSyncMIoTDevice target) {
    // Looks views up from the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WiFiConfigSyncMIoTDevice_ViewBinding(final WiFiConfigSyncMIoTDevice target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.sync_miot_loading, "field 'mLoadingView'");
    target.mBottomView = Utils.findRequiredView(source, R.id.bottom_action_layout, "field 'mBottomView'");
    // One lookup serves both the field and the click handler. The description names both uses, so
    // a missing id reports each.
    view = Utils.findRequiredView(source, R.id.refresh_devices_btn, "field 'mRefreshBtn' and method 'onClick'");
    // castView checks and casts the view already found, failing with the field description if the
    // layout holds a view that is not a TextView.
    target.mRefreshBtn = Utils.castView(view, R.id.refresh_devices_btn, "field 'mRefreshBtn'", TextView.class);
    refreshBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three buttons call the same onClick and pass the clicked view as p0; at this call
        // that argument is the only thing telling them apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.do_next_btn, "field 'mNextBtn' and method 'onClick'");
    target.mNextBtn = Utils.castView(view, R.id.do_next_btn, "field 'mNextBtn'", TextView.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLoadingPrimaryTv = Utils.findRequiredViewAsType(source, R.id.sync_miot_loading_primary_tips, "field 'mLoadingPrimaryTv'", TextView.class);
    target.mLoadingSecondaryTv = Utils.findRequiredViewAsType(source, R.id.sync_miot_loading_secondary_tips, "field 'mLoadingSecondaryTv'", TextView.class);
    target.mEmptyViewIcon = Utils.findRequiredViewAsType(source, R.id.sync_miot_empty_view_icon, "field 'mEmptyViewIcon'", ImageView.class);
    target.mLoadingProgressLayout = Utils.findRequiredView(source, R.id.sync_miot_progress_layout, "field 'mLoadingProgressLayout'");
    target.mLoadingProgressNumLayout = Utils.findRequiredView(source, R.id.sync_miot_progress_num_layout, "field 'mLoadingProgressNumLayout'");
    target.mLoadingProgressTv = Utils.findRequiredViewAsType(source, R.id.sync_miot_progress, "field 'mLoadingProgressTv'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.sync_miot_progressbar, "field 'mProgressbar'", ProgressBar.class);
    // The casts to CoordinatorLayout and AppBarLayout succeed only if the layout declares those
    // AndroidX and Material classes or subclasses of them.
    target.mCenterView = Utils.findRequiredViewAsType(source, R.id.sync_miot_coordinator_layout, "field 'mCenterView'", CoordinatorLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.sync_miot_app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mSummaryView = Utils.findRequiredView(source, R.id.sync_miot_devices_summary, "field 'mSummaryView'");
    target.mSyncDeviceAvailableTv = Utils.findRequiredViewAsType(source, R.id.sync_miot_devices_available, "field 'mSyncDeviceAvailableTv'", TextView.class);
    target.mSyncDeviceTotalTv = Utils.findRequiredViewAsType(source, R.id.sync_miot_devices_total, "field 'mSyncDeviceTotalTv'", TextView.class);
    target.mSyncCompleteSummaryLayout = Utils.findRequiredView(source, R.id.sync_miot_complete_summary, "field 'mSyncCompleteSummaryLayout'");
    target.mSyncCompleteSummaryTv = Utils.findRequiredViewAsType(source, R.id.sync_miot_complete_summary_tv, "field 'mSyncCompleteSummaryTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sync_miot_complete_view_btn, "field 'mSyncCompleteViewBtn' and method 'onClick'");
    target.mSyncCompleteViewBtn = Utils.castView(view, R.id.sync_miot_complete_view_btn, "field 'mSyncCompleteViewBtn'", TextView.class);
    completeViewBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.sync_miot_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // Each lookup searches source independently, so the order of these bindings does not affect
    // the result.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sync_miot_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WiFiConfigSyncMIoTDevice target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before any field makes a repeated unbind throw without touching the activity
    // again.
    this.target = null;

    target.mTitleBar = null;
    target.mLoadingView = null;
    target.mBottomView = null;
    target.mRefreshBtn = null;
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
    target.mSyncCompleteViewBtn = null;
    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;

    // Listeners are removed through the views held in this binding, since the matching activity
    // fields were just set to null.
    refreshBtnView.setOnClickListener(null);
    refreshBtnView = null;
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    completeViewBtnView.setOnClickListener(null);
    completeViewBtnView = null;
  }
}
