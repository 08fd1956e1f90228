/*
 * Inflates a VPN server list item and binds its name and description texts and a SlidingButton
 * switch under a LinearLayout root. inflate creates the tree and passes it to bind, which resolves
 * the three children by ID and throws if any is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VpnServerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView name;

  @NonNull
  public final SlidingButton vpnFilterByUrlSwitchBtn;

  private VpnServerItemBinding(@NonNull LinearLayout rootView, @NonNull TextView desc,
      @NonNull TextView name, @NonNull SlidingButton vpnFilterByUrlSwitchBtn) {
    this.rootView = rootView;
    this.desc = desc;
    this.name = name;
    this.vpnFilterByUrlSwitchBtn = vpnFilterByUrlSwitchBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VpnServerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VpnServerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the row root for bind. Attaching is done by hand when requested
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.vpn_server_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VpnServerItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is desc, name, then the switch. id keeps the ID of the view being sought, so a
    // missing switch reports "<package>:id/vpn_filter_by_url_switch_btn".
    missingId: {
      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.vpn_filter_by_url_switch_btn;
      SlidingButton vpnFilterByUrlSwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (vpnFilterByUrlSwitchBtn == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here.
      return new VpnServerItemBinding((LinearLayout) rootView, desc, name, vpnFilterByUrlSwitchBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
