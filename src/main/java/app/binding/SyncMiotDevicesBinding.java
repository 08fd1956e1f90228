/*
 * Binds the wifi_setting_sync_miot_devices_activity layout, whose root must be a RelativeLayout,
 * and exposes twenty-one of its views as typed final fields. These include a CoordinatorLayout
 * with an AppBarLayout, a SwipeRefreshLayout, a RecyclerView, a ProgressBar and several TextViews
 * and LinearLayouts. inflate creates the tree and passes it to bind, which does one ID lookup per
 * field in alphabetical ID order. bind calls the private constructor only once every lookup has
 * succeeded, and callers then reach each view through its field instead of searching the tree
 * again.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SyncMiotDevicesBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(), which returns it as a RelativeLayout so
   * callers need no cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout bottomActionLayout;

  @NonNull
  public final TextView doNextBtn;

  @NonNull
  public final TextView refreshDevicesBtn;

  /**
   * The lookup searches the whole subtree below the root, so this view need not be a direct child
   * of it. The fields record no nesting between views, for instance between this and the
   * coordinator layout.
   */
  @NonNull
  public final AppBarLayout syncMiotAppBarLayout;

  @NonNull
  public final LinearLayout syncMiotCompleteSummary;

  @NonNull
  public final TextView syncMiotCompleteSummaryTv;

  @NonNull
  public final TextView syncMiotCompleteViewBtn;

  @NonNull
  public final CoordinatorLayout syncMiotCoordinatorLayout;

  @NonNull
  public final TextView syncMiotDevicesAvailable;

  @NonNull
  public final LinearLayout syncMiotDevicesSummary;

  @NonNull
  public final TextView syncMiotDevicesTotal;

  @NonNull
  public final ImageView syncMiotEmptyViewIcon;

  @NonNull
  public final LinearLayout syncMiotLoading;

  @NonNull
  public final TextView syncMiotLoadingPrimaryTips;

  @NonNull
  public final TextView syncMiotLoadingSecondaryTips;

  /**
   * Bound from sync_miot_progress, a TextView separate from the ProgressBar bound from
   * sync_miot_progressbar and the RelativeLayout from sync_miot_progress_layout. If a layout edit
   * gives one of these IDs to a view of the wrong type, the generic lookup result fails its
   * assignment with ClassCastException.
   */
  @NonNull
  public final TextView syncMiotProgress;

  @NonNull
  public final RelativeLayout syncMiotProgressLayout;

  @NonNull
  public final LinearLayout syncMiotProgressNumLayout;

  /**
   * Bound from sync_miot_progressbar. The binding sets no range or value on it, so it starts with
   * whatever the layout declares.
   */
  @NonNull
  public final ProgressBar syncMiotProgressbar;

  /**
   * The binding sets no adapter or layout manager here; the field only gives callers the
   * RecyclerView found under sync_miot_recycler_view.
   */
  @NonNull
  public final RecyclerView syncMiotRecyclerView;

  /**
   * No refresh listener is attached in this class; callers receive the SwipeRefreshLayout exactly
   * as inflated.
   */
  @NonNull
  public final SwipeRefreshLayout syncMiotSwipeRefreshLayout;

  /**
   * Private, so instances come only from bind, which passes each argument only after its lookup
   * returned non-null.
   */
  private SyncMiotDevicesBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomActionLayout, @NonNull TextView doNextBtn,
      @NonNull TextView refreshDevicesBtn, @NonNull AppBarLayout syncMiotAppBarLayout,
      @NonNull LinearLayout syncMiotCompleteSummary, @NonNull TextView syncMiotCompleteSummaryTv,
      @NonNull TextView syncMiotCompleteViewBtn, @NonNull CoordinatorLayout syncMiotCoordinatorLayout,
      @NonNull TextView syncMiotDevicesAvailable, @NonNull LinearLayout syncMiotDevicesSummary,
      @NonNull TextView syncMiotDevicesTotal, @NonNull ImageView syncMiotEmptyViewIcon,
      @NonNull LinearLayout syncMiotLoading, @NonNull TextView syncMiotLoadingPrimaryTips,
      @NonNull TextView syncMiotLoadingSecondaryTips, @NonNull TextView syncMiotProgress,
      @NonNull RelativeLayout syncMiotProgressLayout,
      @NonNull LinearLayout syncMiotProgressNumLayout, @NonNull ProgressBar syncMiotProgressbar,
      @NonNull RecyclerView syncMiotRecyclerView,
      @NonNull SwipeRefreshLayout syncMiotSwipeRefreshLayout) {
    this.rootView = rootView;
    this.bottomActionLayout = bottomActionLayout;
    this.doNextBtn = doNextBtn;
    this.refreshDevicesBtn = refreshDevicesBtn;
    this.syncMiotAppBarLayout = syncMiotAppBarLayout;
    this.syncMiotCompleteSummary = syncMiotCompleteSummary;
    this.syncMiotCompleteSummaryTv = syncMiotCompleteSummaryTv;
    this.syncMiotCompleteViewBtn = syncMiotCompleteViewBtn;
    this.syncMiotCoordinatorLayout = syncMiotCoordinatorLayout;
    this.syncMiotDevicesAvailable = syncMiotDevicesAvailable;
    this.syncMiotDevicesSummary = syncMiotDevicesSummary;
    this.syncMiotDevicesTotal = syncMiotDevicesTotal;
    this.syncMiotEmptyViewIcon = syncMiotEmptyViewIcon;
    this.syncMiotLoading = syncMiotLoading;
    this.syncMiotLoadingPrimaryTips = syncMiotLoadingPrimaryTips;
    this.syncMiotLoadingSecondaryTips = syncMiotLoadingSecondaryTips;
    this.syncMiotProgress = syncMiotProgress;
    this.syncMiotProgressLayout = syncMiotProgressLayout;
    this.syncMiotProgressNumLayout = syncMiotProgressNumLayout;
    this.syncMiotProgressbar = syncMiotProgressbar;
    this.syncMiotRecyclerView = syncMiotRecyclerView;
    this.syncMiotSwipeRefreshLayout = syncMiotSwipeRefreshLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncMiotDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // For callers with no parent: the root is built without parent LayoutParams and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncMiotDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, which therefore returns the layout root.
    // Attaching is done by addView below, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.wifi_setting_sync_miot_devices_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncMiotDevicesBinding bind(@NonNull View rootView) {
    int id;
    // The twenty-one lookups run in order, each storing its ID in id first. The first null breaks
    // out of the block, so later IDs go unchecked and only one missing view is reported per call.
    missingId: {
      id = R.id.bottom_action_layout;
      LinearLayout bottomActionLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionLayout == null) {
        break missingId;
      }

      id = R.id.do_next_btn;
      TextView doNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (doNextBtn == null) {
        break missingId;
      }

      id = R.id.refresh_devices_btn;
      TextView refreshDevicesBtn = ViewBindings.findChildViewById(rootView, id);
      if (refreshDevicesBtn == null) {
        break missingId;
      }

      id = R.id.sync_miot_app_bar_layout;
      AppBarLayout syncMiotAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (syncMiotAppBarLayout == null) {
        break missingId;
      }

      id = R.id.sync_miot_complete_summary;
      LinearLayout syncMiotCompleteSummary = ViewBindings.findChildViewById(rootView, id);
      if (syncMiotCompleteSummary == null) {
        break missingId;
      }

      id = R.id.sync_miot_complete_summary_tv;
      TextView syncMiotCompleteSummaryTv = ViewBindings.findChildViewById(rootView, id);
      if (syncMiotCompleteSummaryTv == null) {
        break missingId;
      }

      id = R.id.sync_miot_complete_view_btn;
      TextView syncMiotCompleteViewBtn = ViewBindings.findChildViewById(rootView, id);
      if (syncMiotCompleteViewBtn == null) {
        break missingId;
      }

      id = R.id.sync_miot_coordinator_layout;
      CoordinatorLayout syncMiotCoordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (syncMiotCoordinatorLayout == null) {
        break missingId;
      }

      id = R.id.sync_miot_devices_available;
      TextView syncMiotDevicesAvailable = ViewBindings.findChildViewById(rootView, id);
      if (syncMiotDevicesAvailable == null) {
        break missingId;
      }

      id = R.id.sync_miot_devices_summary;
      LinearLayout syncMiotDevicesSummary = ViewBindings.findChildViewById(rootView, id);
      if (syncMiotDevicesSummary == null) {
        break missingId;
      }

      id = R.id.sync_miot_devices_total;
      TextView syncMiotDevicesTotal = ViewBindings.findChildViewById(rootView, id);
      if (syncMiotDevicesTotal == null) {
        break missingId;
      }

      id = R.id.sync_miot_empty_view_icon;
      ImageView syncMiotEmptyViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (syncMiotEmptyViewIcon == null) {
        break missingId;
      }

      // Worked case: if the layout lacked sync_miot_loading, the twelve lookups before it succeed
      // and this one returns null. The exception then names sync_miot_loading even if later IDs
      // such as sync_miot_progressbar are also absent.
      id = R.id.sync_miot_loading;
      LinearLayout syncMiotLoading = ViewBindings.findChildViewById(rootView, id);
      if (syncMiotLoading == null) {
        break missingId;
      }

      id = R.id.sync_miot_loading_primary_tips;
      TextView syncMiotLoadingPrimaryTips = ViewBindings.findChildViewById(rootView, id);
      if (syncMiotLoadingPrimaryTips == null) {
        break missingId;
      }

      id = R.id.sync_miot_loading_secondary_tips;
      TextView syncMiotLoadingSecondaryTips = ViewBindings.findChildViewById(rootView, id);
      if (syncMiotLoadingSecondaryTips == null) {
        break missingId;
      }

      id = R.id.sync_miot_progress;
      TextView syncMiotProgress = ViewBindings.findChildViewById(rootView, id);
      if (syncMiotProgress == null) {
        break missingId;
      }

      id = R.id.sync_miot_progress_layout;
      RelativeLayout syncMiotProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (syncMiotProgressLayout == null) {
        break missingId;
      }

      id = R.id.sync_miot_progress_num_layout;
      LinearLayout syncMiotProgressNumLayout = ViewBindings.findChildViewById(rootView, id);
      if (syncMiotProgressNumLayout == null) {
        break missingId;
      }

      id = R.id.sync_miot_progressbar;
      ProgressBar syncMiotProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (syncMiotProgressbar == null) {
        break missingId;
      }

      id = R.id.sync_miot_recycler_view;
      RecyclerView syncMiotRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (syncMiotRecyclerView == null) {
        break missingId;
      }

      id = R.id.sync_miot_swipe_refresh_layout;
      SwipeRefreshLayout syncMiotSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (syncMiotSwipeRefreshLayout == null) {
        break missingId;
      }

      // Reached only when all twenty-one children were found. The RelativeLayout cast throws
      // ClassCastException if the root passed to bind is another view type.
      return new SyncMiotDevicesBinding((RelativeLayout) rootView, bottomActionLayout, doNextBtn,
          refreshDevicesBtn, syncMiotAppBarLayout, syncMiotCompleteSummary,
          syncMiotCompleteSummaryTv, syncMiotCompleteViewBtn, syncMiotCoordinatorLayout,
          syncMiotDevicesAvailable, syncMiotDevicesSummary, syncMiotDevicesTotal,
          syncMiotEmptyViewIcon, syncMiotLoading, syncMiotLoadingPrimaryTips,
          syncMiotLoadingSecondaryTips, syncMiotProgress, syncMiotProgressLayout,
          syncMiotProgressNumLayout, syncMiotProgressbar, syncMiotRecyclerView,
          syncMiotSwipeRefreshLayout);
    }
    // Converts the int ID left in id into its full resource name for the message. The failure is
    // thrown as a NullPointerException, so code catching that type also catches a missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
