/*
 * Binds the three LinearLayout rows of the network settings layout (business features, VPN and
 * WAN) to final fields. inflate inflates that layout and passes its root to bind. bind finds each
 * row below the root and throws an exception naming the first absent row, so a returned binding
 * always holds all three.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class NetworkSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout settingBusinessFeature;

  @NonNull
  public final LinearLayout settingVpn;

  @NonNull
  public final LinearLayout settingWan;

  private NetworkSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout settingBusinessFeature, @NonNull LinearLayout settingVpn,
      @NonNull LinearLayout settingWan) {
    this.rootView = rootView;
    this.settingBusinessFeature = settingBusinessFeature;
    this.settingVpn = settingVpn;
    this.settingWan = settingWan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so that bind receives the inflated root itself; inflating with attach
    // set to true would return the parent instead.
    View root = inflater.inflate(R.layout.network_setting_activity, parent, false);
    if (attachToParent) {
      // addView is called on parent directly, so attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookup order is business feature, VPN, WAN; if both the VPN and WAN rows are missing,
    // only setting_vpn is reported.
    missingId: {
      id = R.id.setting_business_feature;
      LinearLayout settingBusinessFeature = ViewBindings.findChildViewById(rootView, id);
      if (settingBusinessFeature == null) {
        break missingId;
      }

      id = R.id.setting_vpn;
      LinearLayout settingVpn = ViewBindings.findChildViewById(rootView, id);
      if (settingVpn == null) {
        break missingId;
      }

      id = R.id.setting_wan;
      LinearLayout settingWan = ViewBindings.findChildViewById(rootView, id);
      if (settingWan == null) {
        break missingId;
      }

      // The root is cast, not looked up, and it must be a LinearLayout or a ClassCastException is
      // thrown here.
      return new NetworkSettingBinding((LinearLayout) rootView, settingBusinessFeature, settingVpn,
          settingWan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
