/*
 * Binds a layout whose root is a PullRefreshClassicFrameLayout holding a list view of device
 * events. bind takes the root itself as the pull-refresh field and looks up only the list. The
 * binding therefore fails only when that one child is missing or when the root has another type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.pullrefresh.PullRefreshClassicFrameLayout;

public final class ClientDeviceDetailLogBinding implements ViewBinding {
  @NonNull
  private final PullRefreshClassicFrameLayout root;

  /**
   * Refers to the same object as root, since bind passes the cast root view for both.
   */
  @NonNull
  public final PullRefreshClassicFrameLayout clientDevicePullrefreshFramelayout;

  @NonNull
  public final ListView deviceEventsListView;

  private ClientDeviceDetailLogBinding(@NonNull PullRefreshClassicFrameLayout rootView,
      @NonNull PullRefreshClassicFrameLayout clientDevicePullrefreshFramelayout,
      @NonNull ListView deviceEventsListView) {
    this.root = rootView;
    this.clientDevicePullrefreshFramelayout = clientDevicePullrefreshFramelayout;
    this.deviceEventsListView = deviceEventsListView;
  }

  @Override
  @NonNull
  public PullRefreshClassicFrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ClientDeviceDetailLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientDeviceDetailLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.client_device_detail_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientDeviceDetailLogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root view itself is the pull-refresh layout
      PullRefreshClassicFrameLayout clientDevicePullrefreshFramelayout = (PullRefreshClassicFrameLayout) rootView;

      id = R.id.device_events_list_view;
      ListView deviceEventsListView = ViewBindings.findChildViewById(rootView, id);
      if (deviceEventsListView == null) {
        break missingId;
      }

      return new ClientDeviceDetailLogBinding((PullRefreshClassicFrameLayout) rootView, clientDevicePullrefreshFramelayout, deviceEventsListView);
    }
    // Only the list lookup can break out of the block, and id is assigned just before it, so this
    // message always names device_events_list_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
