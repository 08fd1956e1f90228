/*
 * Wraps the vpn_setting_activity layout as a LinearLayout root plus ten typed child views: five
 * LinearLayout containers, an ExpandListView, two SlidingButtons, a TextView and an ImageView.
 * Construction runs one way: inflate inflates the layout and forwards to bind, and bind resolves
 * the ten IDs one after another, stopping at the first that is absent. Only when all are found
 * does it call the private constructor, so every public field of a returned binding refers to a
 * view present under the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.ExpandListView;
import com.xiaomi.router.common.widget.SlidingButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for R.layout.vpn_setting_activity
 */
public final class VpnSettingActivityBinding implements ViewBinding {
  /**
   * Held privately and exposed only through getRoot, unlike the child views, which are public
   * final fields.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout addVpnServer;

  @NonNull
  public final LinearLayout macList;

  /**
   * Typed as ExpandListView, so the lookup below casts to that class. A layout that declares a
   * different view type under server_list throws ClassCastException.
   */
  @NonNull
  public final ExpandListView serverList;

  @NonNull
  public final LinearLayout smartvpnContainer;

  @NonNull
  public final LinearLayout topContent;

  @NonNull
  public final LinearLayout urlList;

  @NonNull
  public final SlidingButton vpnFilterByMacSwitchBtn;

  @NonNull
  public final SlidingButton vpnFilterByUrlSwitchBtn;

  @NonNull
  public final TextView vpnStatusHint;

  @NonNull
  public final ImageView vpnStatusIcon;

  /**
   * Takes the root and the ten children in the same alphabetical order that bind uses. The two
   * SlidingButton parameters share a type, so only their position keeps them apart.
   */
  private VpnSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout addVpnServer, @NonNull LinearLayout macList,
      @NonNull ExpandListView serverList, @NonNull LinearLayout smartvpnContainer,
      @NonNull LinearLayout topContent, @NonNull LinearLayout urlList,
      @NonNull SlidingButton vpnFilterByMacSwitchBtn,
      @NonNull SlidingButton vpnFilterByUrlSwitchBtn, @NonNull TextView vpnStatusHint,
      @NonNull ImageView vpnStatusIcon) {
    this.root = rootView;
    this.addVpnServer = addVpnServer;
    this.macList = macList;
    this.serverList = serverList;
    this.smartvpnContainer = smartvpnContainer;
    this.topContent = topContent;
    this.urlList = urlList;
    this.vpnFilterByMacSwitchBtn = vpnFilterByMacSwitchBtn;
    this.vpnFilterByUrlSwitchBtn = vpnFilterByUrlSwitchBtn;
    this.vpnStatusHint = vpnStatusHint;
    this.vpnStatusIcon = vpnStatusIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static VpnSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VpnSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and attaching afterwards keeps the return value as the
    // inflated root. With attachToRoot true the inflater would return parent instead, which bind
    // could not use.
    View root = inflater.inflate(R.layout.vpn_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VpnSettingActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name
    int id;
    // Lookups follow the alphabetical order of ID names, from add_vpn_server to vpn_status_icon.
    // For example, a layout missing only vpn_status_hint passes eight checks and breaks at the
    // ninth with id set to R.id.vpn_status_hint, so vpn_status_icon is never looked up.
    missingId: {
      id = R.id.add_vpn_server;
      LinearLayout addVpnServer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (addVpnServer == null) {
        break missingId;
      }

      id = R.id.mac_list;
      LinearLayout macList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (macList == null) {
        break missingId;
      }

      id = R.id.server_list;
      ExpandListView serverList = (ExpandListView) ViewBindings.findChildViewById(rootView, id);
      if (serverList == null) {
        break missingId;
      }

      id = R.id.smartvpn_container;
      LinearLayout smartvpnContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (smartvpnContainer == null) {
        break missingId;
      }

      id = R.id.top_content;
      LinearLayout topContent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (topContent == null) {
        break missingId;
      }

      id = R.id.url_list;
      LinearLayout urlList = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (urlList == null) {
        break missingId;
      }

      // The two SlidingButton lookups differ only in ID. Each has its own null check, so whichever
      // one is missing is reported by its own name.
      id = R.id.vpn_filter_by_mac_switch_btn;
      SlidingButton vpnFilterByMacSwitchBtn = (SlidingButton) ViewBindings.findChildViewById(rootView, id);
      if (vpnFilterByMacSwitchBtn == null) {
        break missingId;
      }

      id = R.id.vpn_filter_by_url_switch_btn;
      SlidingButton vpnFilterByUrlSwitchBtn = (SlidingButton) ViewBindings.findChildViewById(rootView, id);
      if (vpnFilterByUrlSwitchBtn == null) {
        break missingId;
      }

      id = R.id.vpn_status_hint;
      TextView vpnStatusHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vpnStatusHint == null) {
        break missingId;
      }

      id = R.id.vpn_status_icon;
      ImageView vpnStatusIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (vpnStatusIcon == null) {
        break missingId;
      }

      // Reached only after all ten checks pass, and the argument order here must match the
      // constructor's parameters.
      return new VpnSettingActivityBinding((LinearLayout) rootView, addVpnServer, macList,
          serverList, smartvpnContainer, topContent, urlList, vpnFilterByMacSwitchBtn,
          vpnFilterByUrlSwitchBtn, vpnStatusHint, vpnStatusIcon);
    }
    // Converts the numeric ID left in id into its package:id/name form for the message. Because
    // the exception follows, a caller gets either a complete binding or no binding at all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
