/*
 * Wraps the inflated activity_minet_connect_layout tree and exposes its required child views as
 * typed final fields, so callers reach them without repeated lookups. Callers get an instance from
 * either inflate overload, which inflates the layout and passes the root to bind, or from bind
 * directly on a root they already hold. bind resolves each child id in a fixed order and wraps the
 * two included sub-layouts in their own binding classes. It throws as soon as one id is absent, so
 * an instance only exists when all thirteen child references were found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class ActivityMinetConnectLayoutBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and handed out through getRoot; its FrameLayout type
   * comes from the cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the binding that MinetAddBinding.bind builds from the view found under minet_add_layout,
   * not that raw view itself.
   */
  @NonNull
  public final MinetAddBinding minetAddLayout;

  @NonNull
  public final ImageView minetConnectNotFoundIv;

  @NonNull
  public final TextView minetConnectRetryTv;

  @NonNull
  public final TextView minetConnectTimeoutHelpTv;

  @NonNull
  public final ProgressBar minetLimitTimeProgress;

  @NonNull
  public final TextView minetLimitTimeTip;

  @NonNull
  public final ListView minetScanDeviceListView;

  @NonNull
  public final TextView minetScanHelpTv;

  @NonNull
  public final RelativeLayout minetScanLayout;

  @NonNull
  public final LinearLayout minetScanLoadingLayout;

  @NonNull
  public final RelativeLayout minetScanTimeoutLayout;

  @NonNull
  public final LinearLayout minetTimeoutProgressLayout;

  /**
   * Nested binding for the included title bar, built by TitleBarBinding.bind in the same way as
   * minetAddLayout.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  private ActivityMinetConnectLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull MinetAddBinding minetAddLayout, @NonNull ImageView minetConnectNotFoundIv,
      @NonNull TextView minetConnectRetryTv, @NonNull TextView minetConnectTimeoutHelpTv,
      @NonNull ProgressBar minetLimitTimeProgress, @NonNull TextView minetLimitTimeTip,
      @NonNull ListView minetScanDeviceListView, @NonNull TextView minetScanHelpTv,
      @NonNull RelativeLayout minetScanLayout, @NonNull LinearLayout minetScanLoadingLayout,
      @NonNull RelativeLayout minetScanTimeoutLayout,
      @NonNull LinearLayout minetTimeoutProgressLayout, @NonNull TitleBarBinding titleBar) {
    this.rootView = rootView;
    this.minetAddLayout = minetAddLayout;
    this.minetConnectNotFoundIv = minetConnectNotFoundIv;
    this.minetConnectRetryTv = minetConnectRetryTv;
    this.minetConnectTimeoutHelpTv = minetConnectTimeoutHelpTv;
    this.minetLimitTimeProgress = minetLimitTimeProgress;
    this.minetLimitTimeTip = minetLimitTimeTip;
    this.minetScanDeviceListView = minetScanDeviceListView;
    this.minetScanHelpTv = minetScanHelpTv;
    this.minetScanLayout = minetScanLayout;
    this.minetScanLoadingLayout = minetScanLoadingLayout;
    this.minetScanTimeoutLayout = minetScanTimeoutLayout;
    this.minetTimeoutProgressLayout = minetTimeoutProgressLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Overload for a standalone tree: it passes a null parent and no attaching, so the root gets no
   * layout params from a parent.
   */
  @NonNull
  public static ActivityMinetConnectLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot always false and attaches by hand afterwards, so the returned root
   * is the layout's own root view in both cases, while passing parent still lets the inflater
   * build layout params from it. When attachToParent is true, parent must not be null, because
   * addView is called on it directly.
   */
  @NonNull
  public static ActivityMinetConnectLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_minet_connect_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMinetConnectLayoutBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; it is assigned before each lookup so that, when the
    // labeled block is left early, it names the first missing view.
    int id;
    // Each break leaves this labeled block and falls through to the exception below; only a
    // complete run reaches the return inside it.
    missingId: {
      id = R.id.minet_add_layout;
      View minetAddLayout = ViewBindings.findChildViewById(rootView, id);
      if (minetAddLayout == null) {
        break missingId;
      }
      // The included layout is bound as soon as its view is found, before the remaining ids of
      // this layout are checked.
      MinetAddBinding binding_minetAddLayout = MinetAddBinding.bind(minetAddLayout);

      id = R.id.minet_connect_not_found_iv;
      ImageView minetConnectNotFoundIv = ViewBindings.findChildViewById(rootView, id);
      if (minetConnectNotFoundIv == null) {
        break missingId;
      }

      id = R.id.minet_connect_retry_tv;
      TextView minetConnectRetryTv = ViewBindings.findChildViewById(rootView, id);
      if (minetConnectRetryTv == null) {
        break missingId;
      }

      id = R.id.minet_connect_timeout_help_tv;
      TextView minetConnectTimeoutHelpTv = ViewBindings.findChildViewById(rootView, id);
      if (minetConnectTimeoutHelpTv == null) {
        break missingId;
      }

      id = R.id.minet_limit_time_progress;
      ProgressBar minetLimitTimeProgress = ViewBindings.findChildViewById(rootView, id);
      if (minetLimitTimeProgress == null) {
        break missingId;
      }

      id = R.id.minet_limit_time_tip;
      TextView minetLimitTimeTip = ViewBindings.findChildViewById(rootView, id);
      if (minetLimitTimeTip == null) {
        break missingId;
      }

      id = R.id.minet_scan_device_list_view;
      ListView minetScanDeviceListView = ViewBindings.findChildViewById(rootView, id);
      if (minetScanDeviceListView == null) {
        break missingId;
      }

      id = R.id.minet_scan_help_tv;
      TextView minetScanHelpTv = ViewBindings.findChildViewById(rootView, id);
      if (minetScanHelpTv == null) {
        break missingId;
      }

      id = R.id.minet_scan_layout;
      RelativeLayout minetScanLayout = ViewBindings.findChildViewById(rootView, id);
      if (minetScanLayout == null) {
        break missingId;
      }

      id = R.id.minet_scan_loading_layout;
      LinearLayout minetScanLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (minetScanLoadingLayout == null) {
        break missingId;
      }

      id = R.id.minet_scan_timeout_layout;
      RelativeLayout minetScanTimeoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (minetScanTimeoutLayout == null) {
        break missingId;
      }

      id = R.id.minet_timeout_progress_layout;
      LinearLayout minetTimeoutProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (minetTimeoutProgressLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      // Casts the root to FrameLayout; a root of another type throws ClassCastException here,
      // after all children were already found.
      return new ActivityMinetConnectLayoutBinding((FrameLayout) rootView, binding_minetAddLayout,
          minetConnectNotFoundIv, minetConnectRetryTv, minetConnectTimeoutHelpTv,
          minetLimitTimeProgress, minetLimitTimeTip, minetScanDeviceListView, minetScanHelpTv,
          minetScanLayout, minetScanLoadingLayout, minetScanTimeoutLayout,
          minetTimeoutProgressLayout, binding_titleBar);
    }
    // getResourceName turns the failing integer id into its resource name for the message; for
    // example, if minet_scan_help_tv is absent but all earlier ids exist, the message names
    // minet_scan_help_tv and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
