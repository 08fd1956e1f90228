/*
 * Binds a filter screen rooted at a LinearLayout. The layout holds a ListView, an empty-list hint
 * text, and icon and label pairs for the device list and for the mac entries. bind looks up all
 * seven children in declared order and constructs the binding only if each one is found. The first
 * absent child ends the lookup with an exception that names its ID. inflate builds the tree and
 * defers to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VpnMacListFilterActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deviceListIcon;

  @NonNull
  public final TextView deviceListLabel;

  /**
   * Typed as LinearLayout, so the view with this ID must be a LinearLayout; otherwise the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout filterFromClientDevices;

  @NonNull
  public final ListView listview;

  @NonNull
  public final ImageView macIcon;

  @NonNull
  public final TextView macLabel;

  @NonNull
  public final TextView macListEmptyHint;

  private VpnMacListFilterActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deviceListIcon, @NonNull TextView deviceListLabel,
      @NonNull LinearLayout filterFromClientDevices, @NonNull ListView listview,
      @NonNull ImageView macIcon, @NonNull TextView macLabel,
      @NonNull TextView macListEmptyHint) {
    this.rootView = rootView;
    this.deviceListIcon = deviceListIcon;
    this.deviceListLabel = deviceListLabel;
    this.filterFromClientDevices = filterFromClientDevices;
    this.listview = listview;
    this.macIcon = macIcon;
    this.macLabel = macLabel;
    this.macListEmptyHint = macListEmptyHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VpnMacListFilterActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VpnMacListFilterActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params while the inflated root itself is returned. addView attaches
    // it only on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.vpn_mac_list_filter_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VpnMacListFilterActivityBinding bind(@NonNull View rootView) {
    // id tracks the current lookup, so a break from the labeled block leaves it pointing at the
    // view that came back null.
    int id;
    missingId: {
      id = R.id.device_list_icon;
      ImageView deviceListIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceListIcon == null) {
        break missingId;
      }

      id = R.id.device_list_label;
      TextView deviceListLabel = ViewBindings.findChildViewById(rootView, id);
      if (deviceListLabel == null) {
        break missingId;
      }

      id = R.id.filter_from_client_devices;
      LinearLayout filterFromClientDevices = ViewBindings.findChildViewById(rootView, id);
      if (filterFromClientDevices == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.mac_icon;
      ImageView macIcon = ViewBindings.findChildViewById(rootView, id);
      if (macIcon == null) {
        break missingId;
      }

      id = R.id.mac_label;
      TextView macLabel = ViewBindings.findChildViewById(rootView, id);
      if (macLabel == null) {
        break missingId;
      }

      id = R.id.mac_list_empty_hint;
      // This is the last of seven lookups, which run in a fixed order. Because the checks stop at
      // the first null, a layout missing both listview and mac_label reports only listview.
      TextView macListEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (macListEmptyHint == null) {
        break missingId;
      }

      return new VpnMacListFilterActivityBinding((LinearLayout) rootView, deviceListIcon,
          deviceListLabel, filterFromClientDevices, listview, macIcon, macLabel, macListEmptyHint);
    }
    // getResourceName turns the int ID into package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
