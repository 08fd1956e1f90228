/*
 * Holds typed references to the views of the network settings screen: a confirm text, a fragment
 * container, and the business-feature, VPN and WAN-mode rows with their labels. Either inflate
 * method builds the view tree and hands its root to bind. bind looks up each required child by id
 * and creates the binding only when all seven are found. Callers then reach the views through the
 * public final fields and the tree through getRoot. The private constructor sets every reference
 * once, and none of them changes afterwards.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding implementation for {@code R.layout.network_setting_activity_v4}.
 */
public final class NetworkSettingActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the view it was given, so the layout's root must
   * be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final FrameLayout networkSettingFragContainerLayout;

  @NonNull
  public final LinearLayout settingBusinessFeature;

  @NonNull
  public final LinearLayout settingVpn;

  @NonNull
  public final TextView settingVpnTv;

  @NonNull
  public final LinearLayout settingWanMode;

  @NonNull
  public final TextView settingWanModeTv;

  private NetworkSettingActivityBinding(@NonNull LinearLayout rootView, @NonNull TextView confirm,
      @NonNull FrameLayout networkSettingFragContainerLayout,
      @NonNull LinearLayout settingBusinessFeature, @NonNull LinearLayout settingVpn,
      @NonNull TextView settingVpnTv, @NonNull LinearLayout settingWanMode,
      @NonNull TextView settingWanModeTv) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.networkSettingFragContainerLayout = networkSettingFragContainerLayout;
    this.settingBusinessFeature = settingBusinessFeature;
    this.settingVpn = settingVpn;
    this.settingVpnTv = settingVpnTv;
    this.settingWanMode = settingWanMode;
    this.settingWanModeTv = settingWanModeTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NetworkSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a parent and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NetworkSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so layout params can be resolved; attachToRoot is always false so
    // that inflate returns the layout's own root rather than the parent. With attachToParent true
    // the parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.network_setting_activity_v4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NetworkSettingActivityBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a null result breaks out with id naming the
    // first missing view, and the remaining lookups are skipped.
    missingId: {
      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.network_setting_frag_container_layout;
      FrameLayout networkSettingFragContainerLayout = ViewBindings.findChildViewById(rootView, id);
      if (networkSettingFragContainerLayout == null) {
        break missingId;
      }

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

      id = R.id.setting_vpn_tv;
      TextView settingVpnTv = ViewBindings.findChildViewById(rootView, id);
      if (settingVpnTv == null) {
        break missingId;
      }

      id = R.id.setting_wan_mode;
      LinearLayout settingWanMode = ViewBindings.findChildViewById(rootView, id);
      if (settingWanMode == null) {
        break missingId;
      }

      id = R.id.setting_wan_mode_tv;
      TextView settingWanModeTv = ViewBindings.findChildViewById(rootView, id);
      if (settingWanModeTv == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view; a root of any type other than
      // LinearLayout fails here with a ClassCastException.
      return new NetworkSettingActivityBinding((LinearLayout) rootView, confirm,
          networkSettingFragContainerLayout, settingBusinessFeature, settingVpn, settingVpnTv,
          settingWanMode, settingWanModeTv);
    }
    // For example, if setting_vpn is absent, id still holds R.id.setting_vpn and the message ends
    // with that id's resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
