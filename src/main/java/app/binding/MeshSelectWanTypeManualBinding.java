/*
 * Binds the manual WAN-type selection layout to a holder of three SettingItemLayout rows, for the
 * DHCP, PPPoE and static-IP ids. Callers either inflate the layout or bind an existing view. They
 * get back a binding whose getRoot returns the LinearLayout to place in a screen, and the three
 * rows are reached through public final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.router.R;
import com.xiaomi.router.setting.view.SettingItemLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MeshSelectWanTypeManualBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingItemLayout meshSelectWanDhcpLayout;

  @NonNull
  public final SettingItemLayout meshSelectWanPppoeLayout;

  @NonNull
  public final SettingItemLayout meshSelectWanStaticIpLayout;

  /**
   * The constructor is private so that every instance passes through the null checks in bind.
   */
  private MeshSelectWanTypeManualBinding(@NonNull LinearLayout rootView,
      @NonNull SettingItemLayout meshSelectWanDhcpLayout,
      @NonNull SettingItemLayout meshSelectWanPppoeLayout,
      @NonNull SettingItemLayout meshSelectWanStaticIpLayout) {
    this.rootView = rootView;
    this.meshSelectWanDhcpLayout = meshSelectWanDhcpLayout;
    this.meshSelectWanPppoeLayout = meshSelectWanPppoeLayout;
    this.meshSelectWanStaticIpLayout = meshSelectWanStaticIpLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshSelectWanTypeManualBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshSelectWanTypeManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the view is attached only by the explicit
    // addView call, and bind still receives the layout root.
    View root = inflater.inflate(R.layout.fragment_mesh_select_wan_type_manual_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshSelectWanTypeManualBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets every failed lookup share one exit, and break leaves id at the
    // resource that failed. For example, a missing PPPoE row after a found DHCP row reports
    // mesh_select_wan_pppoe_layout, and the static-IP row is never searched.
    missingId: {
      id = R.id.mesh_select_wan_dhcp_layout;
      SettingItemLayout meshSelectWanDhcpLayout = (SettingItemLayout) ViewBindings.findChildViewById(rootView, id);
      if (meshSelectWanDhcpLayout == null) {
        break missingId;
      }

      id = R.id.mesh_select_wan_pppoe_layout;
      SettingItemLayout meshSelectWanPppoeLayout = (SettingItemLayout) ViewBindings.findChildViewById(rootView, id);
      if (meshSelectWanPppoeLayout == null) {
        break missingId;
      }

      id = R.id.mesh_select_wan_static_ip_layout;
      SettingItemLayout meshSelectWanStaticIpLayout = (SettingItemLayout) ViewBindings.findChildViewById(rootView, id);
      if (meshSelectWanStaticIpLayout == null) {
        break missingId;
      }

      return new MeshSelectWanTypeManualBinding((LinearLayout) rootView, meshSelectWanDhcpLayout,
          meshSelectWanPppoeLayout, meshSelectWanStaticIpLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
