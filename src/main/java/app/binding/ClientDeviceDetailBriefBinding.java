/*
 * Binds a screen whose only required child is a ListView for device details. inflate loads
 * client_device_detail_brief_activity and delegates to bind, which looks up that list and wraps it
 * together with the LinearLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClientDeviceDetailBriefBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView deviceInfoListView;

  private ClientDeviceDetailBriefBinding(@NonNull LinearLayout rootView,
      @NonNull ListView deviceInfoListView) {
    this.rootView = rootView;
    this.deviceInfoListView = deviceInfoListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientDeviceDetailBriefBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientDeviceDetailBriefBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; the optional addView below does the
    // attaching, and it needs parent to be set when attachToParent is true.
    View root = inflater.inflate(R.layout.client_device_detail_brief_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientDeviceDetailBriefBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // With a single lookup the block has one exit: either the list is found and returned, or id is
    // R.id.device_info_list_view and the exception names it.
    missingId: {
      id = R.id.device_info_list_view;
      ListView deviceInfoListView = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoListView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ClientDeviceDetailBriefBinding((LinearLayout) rootView, deviceInfoListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
