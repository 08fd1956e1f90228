/*
 * Gives typed access to the client_title_bar layout, whose root is a ClientTitleBar, and to
 * thirteen views inside it. One child, client_header, is not stored as a plain view; bind wraps it
 * in its own ClientRouterStatusBinding. Both inflate overloads end in bind, which checks ids in a
 * fixed order. It either builds the binding or throws with the first missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientTitleBar;
import com.xiaomi.router.common.widget.SelectorImageView;
import com.xiaomi.router.common.widget.dialog.MLTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClientTitleBarBinding implements ViewBinding {
  @NonNull
  private final ClientTitleBar rootView;

  /**
   * Holds the nested binding built from the client_header view; the raw header view itself is not
   * kept in any field here.
   */
  @NonNull
  public final ClientRouterStatusBinding clientHeader;

  @NonNull
  public final ImageView routerIcon;

  @NonNull
  public final TextView routerInvitation;

  @NonNull
  public final ImageView routerIspIcon;

  @NonNull
  public final MLTextView routerName;

  @NonNull
  public final ImageView routerNew;

  @NonNull
  public final ImageView routerNewBadgeIv;

  @NonNull
  public final TextView routerRelay;

  @NonNull
  public final RelativeLayout routerSelector;

  @NonNull
  public final FrameLayout routerStatus;

  @NonNull
  public final ImageView titleBarDownArrow;

  @NonNull
  public final RelativeLayout topArea;

  @NonNull
  public final SelectorImageView topAreaAddDeviceIv;

  /**
   * Reached only from bind after every lookup succeeded. Arguments are positional and several
   * share ImageView, TextView or RelativeLayout types, so an order mistake compiles without error.
   */
  private ClientTitleBarBinding(@NonNull ClientTitleBar rootView,
      @NonNull ClientRouterStatusBinding clientHeader, @NonNull ImageView routerIcon,
      @NonNull TextView routerInvitation, @NonNull ImageView routerIspIcon,
      @NonNull MLTextView routerName, @NonNull ImageView routerNew,
      @NonNull ImageView routerNewBadgeIv, @NonNull TextView routerRelay,
      @NonNull RelativeLayout routerSelector, @NonNull FrameLayout routerStatus,
      @NonNull ImageView titleBarDownArrow, @NonNull RelativeLayout topArea,
      @NonNull SelectorImageView topAreaAddDeviceIv) {
    this.rootView = rootView;
    this.clientHeader = clientHeader;
    this.routerIcon = routerIcon;
    this.routerInvitation = routerInvitation;
    this.routerIspIcon = routerIspIcon;
    this.routerName = routerName;
    this.routerNew = routerNew;
    this.routerNewBadgeIv = routerNewBadgeIv;
    this.routerRelay = routerRelay;
    this.routerSelector = routerSelector;
    this.routerStatus = routerStatus;
    this.titleBarDownArrow = titleBarDownArrow;
    this.topArea = topArea;
    this.topAreaAddDeviceIv = topAreaAddDeviceIv;
  }

  @Override
  @NonNull
  public ClientTitleBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientTitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done below so the returned root is the
    // inflated ClientTitleBar itself.
    final View view = inflater.inflate(R.layout.client_title_bar, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ClientTitleBarBinding bind(@NonNull View rootView) {
    // Each view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Checked first, and its nested binding is created right after, so the header's subtree is
      // bound before any of the title bar's other views are looked up.
      id = R.id.client_header;
      View clientHeader = ViewBindings.findChildViewById(rootView, id);
      if (clientHeader == null) {
        break missingId;
      }
      // Treats the found header view as the root of a second binding; the binding, not the raw
      // view, is what the constructor receives.
      ClientRouterStatusBinding binding_clientHeader = ClientRouterStatusBinding.bind(clientHeader);

      id = R.id.router_icon;
      ImageView routerIcon = ViewBindings.findChildViewById(rootView, id);
      if (routerIcon == null) {
        break missingId;
      }

      id = R.id.router_invitation;
      TextView routerInvitation = ViewBindings.findChildViewById(rootView, id);
      if (routerInvitation == null) {
        break missingId;
      }

      id = R.id.router_isp_icon;
      ImageView routerIspIcon = ViewBindings.findChildViewById(rootView, id);
      if (routerIspIcon == null) {
        break missingId;
      }

      id = R.id.router_name;
      // The generic lookup casts to the local's declared type, so the view with this id must be an
      // MLTextView or a subclass. A different class fails with ClassCastException rather than the
      // missing-view message.
      MLTextView routerName = ViewBindings.findChildViewById(rootView, id);
      if (routerName == null) {
        break missingId;
      }

      id = R.id.router_new;
      ImageView routerNew = ViewBindings.findChildViewById(rootView, id);
      if (routerNew == null) {
        break missingId;
      }

      id = R.id.router_new_badge_iv;
      ImageView routerNewBadgeIv = ViewBindings.findChildViewById(rootView, id);
      if (routerNewBadgeIv == null) {
        break missingId;
      }

      id = R.id.router_relay;
      TextView routerRelay = ViewBindings.findChildViewById(rootView, id);
      if (routerRelay == null) {
        break missingId;
      }

      id = R.id.router_selector;
      RelativeLayout routerSelector = ViewBindings.findChildViewById(rootView, id);
      if (routerSelector == null) {
        break missingId;
      }

      id = R.id.router_status;
      FrameLayout routerStatus = ViewBindings.findChildViewById(rootView, id);
      if (routerStatus == null) {
        break missingId;
      }

      id = R.id.title_bar_down_arrow;
      ImageView titleBarDownArrow = ViewBindings.findChildViewById(rootView, id);
      if (titleBarDownArrow == null) {
        break missingId;
      }

      id = R.id.top_area;
      RelativeLayout topArea = ViewBindings.findChildViewById(rootView, id);
      if (topArea == null) {
        break missingId;
      }

      id = R.id.top_area_add_device_iv;
      SelectorImageView topAreaAddDeviceIv = ViewBindings.findChildViewById(rootView, id);
      if (topAreaAddDeviceIv == null) {
        break missingId;
      }

      // Requires the layout root to be a ClientTitleBar; getRoot later returns it with that type,
      // so callers need no cast.
      return new ClientTitleBarBinding((ClientTitleBar) rootView, binding_clientHeader, routerIcon,
          routerInvitation, routerIspIcon, routerName, routerNew, routerNewBadgeIv, routerRelay,
          routerSelector, routerStatus, titleBarDownArrow, topArea, topAreaAddDeviceIv);
    }
    // If router_icon is missing, client_header and its nested binding are already resolved, id
    // holds R.id.router_icon, and the message names it in package:id/router_icon form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
