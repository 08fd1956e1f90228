/*
 * Gives typed access to the guest_wifi_connect_history_activity layout, whose root is a
 * LinearLayout. inflate builds the tree and passes it to bind. bind looks up a header LinearLayout
 * and a ListView by id and stores both next to the root. If either is absent, bind throws with
 * that id's resource name, so a built instance never holds a null view.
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

public final class GuestWifiConnectHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout connectHistoryHeaderList;

  @NonNull
  public final ListView connectHistoryList;

  private GuestWifiConnectHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout connectHistoryHeaderList, @NonNull ListView connectHistoryList) {
    this.rootView = rootView;
    this.connectHistoryHeaderList = connectHistoryHeaderList;
    this.connectHistoryList = connectHistoryList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestWifiConnectHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestWifiConnectHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the view it returns is the layout's own LinearLayout
    // root. That matters because bind casts it.
    View root = inflater.inflate(R.layout.guest_wifi_connect_history_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestWifiConnectHistoryBinding bind(@NonNull View rootView) {
    // Each break leaves the block with id set to the first missing view.
    int id;
    missingId: {
      // The header is checked before the list. If both are missing, the error names
      // connect_history_header_list.
      id = R.id.connect_history_header_list;
      LinearLayout connectHistoryHeaderList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (connectHistoryHeaderList == null) {
        break missingId;
      }

      id = R.id.connect_history_list;
      // A view with this id but of another class would fail the cast with ClassCastException
      // rather than reach the null check.
      ListView connectHistoryList = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (connectHistoryList == null) {
        break missingId;
      }

      // The root passes through a cast to LinearLayout. Binding some other root type fails here,
      // after both lookups have succeeded.
      return new GuestWifiConnectHistoryBinding((LinearLayout) rootView, connectHistoryHeaderList,
          connectHistoryList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
