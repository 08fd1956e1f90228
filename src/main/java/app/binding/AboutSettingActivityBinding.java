/*
 * Gives typed access to the views of the about_setting_activity layout: a LinearLayout root and
 * nineteen TextView and LinearLayout children looked up by id. Both inflate overloads end in bind,
 * which resolves every id in a fixed order. It either returns a fully populated binding or throws
 * naming the first id it could not find. Fields are final and set once through the private
 * constructor, which only bind calls after its null checks, so a binding instance never holds a
 * null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Instances come only from bind, since the constructor is private; each one is tied to a single
 * view tree and holds no other state.
 */
public final class AboutSettingActivityBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it as its concrete LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView routerLocation;

  @NonNull
  public final LinearLayout routerLocationItem;

  @NonNull
  public final LinearLayout routerMacAddressItem;

  @NonNull
  public final TextView routerMacAddressTv;

  @NonNull
  public final LinearLayout routerModelItem;

  @NonNull
  public final TextView routerModelTv;

  @NonNull
  public final TextView routerName;

  @NonNull
  public final LinearLayout routerNameItem;

  @NonNull
  public final TextView routerRomVersion;

  @NonNull
  public final LinearLayout routerRomVersionItem;

  @NonNull
  public final LinearLayout routerSnItem;

  @NonNull
  public final TextView routerSnTv;

  @NonNull
  public final TextView settingRouterStatusDownloadTv;

  @NonNull
  public final TextView settingRouterStatusUploadTv;

  @NonNull
  public final TextView wanGateway;

  @NonNull
  public final LinearLayout wanGatewayInfo;

  @NonNull
  public final TextView wanIp;

  @NonNull
  public final LinearLayout wanIpInfo;

  @NonNull
  public final TextView wanStatus;

  /**
   * Reached only from bind once every lookup has succeeded, so each argument is non-null.
   * Arguments are positional and many share TextView or LinearLayout types, so a swapped pair in
   * the call from bind would still compile.
   */
  private AboutSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView routerLocation, @NonNull LinearLayout routerLocationItem,
      @NonNull LinearLayout routerMacAddressItem, @NonNull TextView routerMacAddressTv,
      @NonNull LinearLayout routerModelItem, @NonNull TextView routerModelTv,
      @NonNull TextView routerName, @NonNull LinearLayout routerNameItem,
      @NonNull TextView routerRomVersion, @NonNull LinearLayout routerRomVersionItem,
      @NonNull LinearLayout routerSnItem, @NonNull TextView routerSnTv,
      @NonNull TextView settingRouterStatusDownloadTv,
      @NonNull TextView settingRouterStatusUploadTv, @NonNull TextView wanGateway,
      @NonNull LinearLayout wanGatewayInfo, @NonNull TextView wanIp,
      @NonNull LinearLayout wanIpInfo, @NonNull TextView wanStatus) {
    this.rootView = rootView;
    this.routerLocation = routerLocation;
    this.routerLocationItem = routerLocationItem;
    this.routerMacAddressItem = routerMacAddressItem;
    this.routerMacAddressTv = routerMacAddressTv;
    this.routerModelItem = routerModelItem;
    this.routerModelTv = routerModelTv;
    this.routerName = routerName;
    this.routerNameItem = routerNameItem;
    this.routerRomVersion = routerRomVersion;
    this.routerRomVersionItem = routerRomVersionItem;
    this.routerSnItem = routerSnItem;
    this.routerSnTv = routerSnTv;
    this.settingRouterStatusDownloadTv = settingRouterStatusDownloadTv;
    this.settingRouterStatusUploadTv = settingRouterStatusUploadTv;
    this.wanGateway = wanGateway;
    this.wanGatewayInfo = wanGatewayInfo;
    this.wanIp = wanIp;
    this.wanIpInfo = wanIpInfo;
    this.wanStatus = wanStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AboutSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always false here and done by hand below, so the returned view is the inflated root rather
    // than the parent.
    final View view = inflater.inflate(R.layout.about_setting_activity, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static AboutSettingActivityBinding bind(@NonNull View rootView) {
    // Each view is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // The labeled block lets any failed lookup jump past the return straight to the error path,
    // with id still holding the id that failed.
    missingId: {
      // id is assigned before each lookup, not after, because the error path reads it to name the
      // failing view. For example, if router_model_item is absent, the checks stop there and id
      // still equals R.id.router_model_item.
      id = R.id.router_location;
      TextView routerLocation = ViewBindings.findChildViewById(rootView, id);
      if (routerLocation == null) {
        break missingId;
      }

      id = R.id.router_location_item;
      LinearLayout routerLocationItem = ViewBindings.findChildViewById(rootView, id);
      if (routerLocationItem == null) {
        break missingId;
      }

      id = R.id.router_mac_address_item;
      LinearLayout routerMacAddressItem = ViewBindings.findChildViewById(rootView, id);
      if (routerMacAddressItem == null) {
        break missingId;
      }

      id = R.id.router_mac_address_tv;
      TextView routerMacAddressTv = ViewBindings.findChildViewById(rootView, id);
      if (routerMacAddressTv == null) {
        break missingId;
      }

      id = R.id.router_model_item;
      LinearLayout routerModelItem = ViewBindings.findChildViewById(rootView, id);
      if (routerModelItem == null) {
        break missingId;
      }

      id = R.id.router_model_tv;
      TextView routerModelTv = ViewBindings.findChildViewById(rootView, id);
      if (routerModelTv == null) {
        break missingId;
      }

      id = R.id.router_name;
      TextView routerName = ViewBindings.findChildViewById(rootView, id);
      if (routerName == null) {
        break missingId;
      }

      id = R.id.router_name_item;
      LinearLayout routerNameItem = ViewBindings.findChildViewById(rootView, id);
      if (routerNameItem == null) {
        break missingId;
      }

      id = R.id.router_rom_version;
      TextView routerRomVersion = ViewBindings.findChildViewById(rootView, id);
      if (routerRomVersion == null) {
        break missingId;
      }

      id = R.id.router_rom_version_item;
      LinearLayout routerRomVersionItem = ViewBindings.findChildViewById(rootView, id);
      if (routerRomVersionItem == null) {
        break missingId;
      }

      id = R.id.router_sn_item;
      LinearLayout routerSnItem = ViewBindings.findChildViewById(rootView, id);
      if (routerSnItem == null) {
        break missingId;
      }

      id = R.id.router_sn_tv;
      TextView routerSnTv = ViewBindings.findChildViewById(rootView, id);
      if (routerSnTv == null) {
        break missingId;
      }

      id = R.id.setting_router_status_download_tv;
      TextView settingRouterStatusDownloadTv = ViewBindings.findChildViewById(rootView, id);
      if (settingRouterStatusDownloadTv == null) {
        break missingId;
      }

      id = R.id.setting_router_status_upload_tv;
      TextView settingRouterStatusUploadTv = ViewBindings.findChildViewById(rootView, id);
      if (settingRouterStatusUploadTv == null) {
        break missingId;
      }

      id = R.id.wan_gateway;
      TextView wanGateway = ViewBindings.findChildViewById(rootView, id);
      if (wanGateway == null) {
        break missingId;
      }

      id = R.id.wan_gateway_info;
      LinearLayout wanGatewayInfo = ViewBindings.findChildViewById(rootView, id);
      if (wanGatewayInfo == null) {
        break missingId;
      }

      id = R.id.wan_ip;
      TextView wanIp = ViewBindings.findChildViewById(rootView, id);
      if (wanIp == null) {
        break missingId;
      }

      id = R.id.wan_ip_info;
      LinearLayout wanIpInfo = ViewBindings.findChildViewById(rootView, id);
      if (wanIpInfo == null) {
        break missingId;
      }

      id = R.id.wan_status;
      TextView wanStatus = ViewBindings.findChildViewById(rootView, id);
      if (wanStatus == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with ClassCastException, after all child lookups have passed.
      return new AboutSettingActivityBinding((LinearLayout) rootView, routerLocation,
          routerLocationItem, routerMacAddressItem, routerMacAddressTv, routerModelItem,
          routerModelTv, routerName, routerNameItem, routerRomVersion, routerRomVersionItem,
          routerSnItem, routerSnTv, settingRouterStatusDownloadTv, settingRouterStatusUploadTv,
          wanGateway, wanGatewayInfo, wanIp, wanIpInfo, wanStatus);
    }
    // getResourceName returns the full package:type/entry form, so a missing router_sn_tv yields a
    // message ending in id/router_sn_tv after the package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance; this
    // line is reached only through one of the breaks above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
