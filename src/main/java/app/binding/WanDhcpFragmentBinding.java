/*
 * Binds a WAN DHCP form with a FrameLayout root. inflate creates the tree from its layout
 * resource, and bind finds a confirm text view, a config-type text view, two DNS edit fields and a
 * DNS container beneath the root, passing them to the private constructor. bind returns only when
 * all five were found; otherwise it throws a NullPointerException naming the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WanDhcpFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView confirm;

  @NonNull
  public final TextView wanDhcpConfigType;

  @NonNull
  public final EditText wanDhcpDns1;

  @NonNull
  public final EditText wanDhcpDns2;

  /**
   * Bound independently of the two DNS fields; bind does not check where they sit relative to it.
   */
  @NonNull
  public final LinearLayout wanDhcpDnsContainer;

  private WanDhcpFragmentBinding(@NonNull FrameLayout rootView, @NonNull TextView confirm,
      @NonNull TextView wanDhcpConfigType, @NonNull EditText wanDhcpDns1,
      @NonNull EditText wanDhcpDns2, @NonNull LinearLayout wanDhcpDnsContainer) {
    this.rootView = rootView;
    this.confirm = confirm;
    this.wanDhcpConfigType = wanDhcpConfigType;
    this.wanDhcpDns1 = wanDhcpDns1;
    this.wanDhcpDns2 = wanDhcpDns2;
    this.wanDhcpDnsContainer = wanDhcpDnsContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WanDhcpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WanDhcpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false for attachment, so the inflater only borrows parent's layout params.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.wan_dhcp_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WanDhcpFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id; the first missing view breaks out and is reported by name.
    int id;
    // Order matters only for the message. If both DNS fields are missing, wan_dhcp_dns1 is the one
    // named, since the block exits at the first null.
    missingId: {
      id = R.id.confirm;
      TextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.wan_dhcp_config_type;
      TextView wanDhcpConfigType = ViewBindings.findChildViewById(rootView, id);
      if (wanDhcpConfigType == null) {
        break missingId;
      }

      id = R.id.wan_dhcp_dns1;
      EditText wanDhcpDns1 = ViewBindings.findChildViewById(rootView, id);
      if (wanDhcpDns1 == null) {
        break missingId;
      }

      id = R.id.wan_dhcp_dns2;
      EditText wanDhcpDns2 = ViewBindings.findChildViewById(rootView, id);
      if (wanDhcpDns2 == null) {
        break missingId;
      }

      id = R.id.wan_dhcp_dns_container;
      LinearLayout wanDhcpDnsContainer = ViewBindings.findChildViewById(rootView, id);
      if (wanDhcpDnsContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the root is not a FrameLayout, after all five
      // lookups have passed.
      return new WanDhcpFragmentBinding((FrameLayout) rootView, confirm, wanDhcpConfigType,
          wanDhcpDns1, wanDhcpDns2, wanDhcpDnsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
