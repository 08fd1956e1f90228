/*
 * Binds the static WAN settings form: a FrameLayout root holding five EditText inputs (IP, subnet
 * mask, gateway, primary and secondary DNS) and a TextView used as the next-step control. inflate
 * produces the tree and delegates to bind, which resolves all six children before constructing
 * anything. Every field of a returned binding therefore points into that one tree. Text entered in
 * the inputs lives in the views themselves; the binding only holds references to them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout {@code fragment_mesh_static_wan_type_layout.xml}
 */
public final class MeshStaticWanTypeLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditText meshStaticWanDnsPrimary;

  @NonNull
  public final EditText meshStaticWanDnsSecondary;

  @NonNull
  public final EditText meshStaticWanGateway;

  @NonNull
  public final EditText meshStaticWanIp;

  /**
   * The only child not typed as EditText; bind casts it to TextView, so any TextView subclass in
   * the layout is accepted.
   */
  @NonNull
  public final TextView meshStaticWanNextStepBtn;

  @NonNull
  public final EditText meshStaticWanSubnetMask;

  /**
   * Parameters follow the order of the field declarations and of bind's lookups.
   */
  private MeshStaticWanTypeLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull EditText meshStaticWanDnsPrimary, @NonNull EditText meshStaticWanDnsSecondary,
      @NonNull EditText meshStaticWanGateway, @NonNull EditText meshStaticWanIp,
      @NonNull TextView meshStaticWanNextStepBtn, @NonNull EditText meshStaticWanSubnetMask) {
    this.rootView = rootView;
    this.meshStaticWanDnsPrimary = meshStaticWanDnsPrimary;
    this.meshStaticWanDnsSecondary = meshStaticWanDnsSecondary;
    this.meshStaticWanGateway = meshStaticWanGateway;
    this.meshStaticWanIp = meshStaticWanIp;
    this.meshStaticWanNextStepBtn = meshStaticWanNextStepBtn;
    this.meshStaticWanSubnetMask = meshStaticWanSubnetMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshStaticWanTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshStaticWanTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attach is false, this returns the layout's root rather than the parent; the parent
    // only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_mesh_static_wan_type_layout, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; the root is appended as the
      // parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshStaticWanTypeLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run primary DNS, secondary DNS, gateway, IP, next-step, subnet mask, with id
    // tracking the current step. If both the gateway and the mask were absent, only the gateway id
    // is reported, because the block is left at the first null.
    missingId: {
      id = R.id.mesh_static_wan_dns_primary;
      EditText meshStaticWanDnsPrimary = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (meshStaticWanDnsPrimary == null) {
        break missingId;
      }

      id = R.id.mesh_static_wan_dns_secondary;
      EditText meshStaticWanDnsSecondary = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (meshStaticWanDnsSecondary == null) {
        break missingId;
      }

      id = R.id.mesh_static_wan_gateway;
      EditText meshStaticWanGateway = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (meshStaticWanGateway == null) {
        break missingId;
      }

      id = R.id.mesh_static_wan_ip;
      EditText meshStaticWanIp = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (meshStaticWanIp == null) {
        break missingId;
      }

      id = R.id.mesh_static_wan_next_step_btn;
      TextView meshStaticWanNextStepBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (meshStaticWanNextStepBtn == null) {
        break missingId;
      }

      id = R.id.mesh_static_wan_subnet_mask;
      EditText meshStaticWanSubnetMask = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (meshStaticWanSubnetMask == null) {
        break missingId;
      }

      // The root cast comes last, after all six children are found, so a wrong root class surfaces
      // only when the layout is otherwise complete.
      return new MeshStaticWanTypeLayoutBinding((FrameLayout) rootView, meshStaticWanDnsPrimary,
          meshStaticWanDnsSecondary, meshStaticWanGateway, meshStaticWanIp,
          meshStaticWanNextStepBtn, meshStaticWanSubnetMask);
    }
    // The message names exactly one view, the first one found missing in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
