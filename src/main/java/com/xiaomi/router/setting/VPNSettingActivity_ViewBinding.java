/*
 * Binds VPNSettingActivity's server list, URL and MAC filter rows, their switches, status icon and
 * hint, and the smart VPN container. Three views also carry debounced listeners that call
 * onUrlListClick, onDeviceListClick and onAddVpnServerClick. Those three are held in private
 * fields so unbind can remove their listeners after clearing the activity's fields; a second
 * unbind throws.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class VPNSettingActivity_ViewBinding implements Unbinder {
  private VPNSettingActivity target;

  private View urlListView;

  private View macListView;

  private View addVpnServerView;

  @UiThread
  public VPNSettingActivity_ViewBinding(VPNSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VPNSettingActivity_ViewBinding(final VPNSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mServerList = Utils.findRequiredViewAsType(source, R.id.server_list, "field 'mServerList'", ListView.class);
    // The row is stored as a plain View in mUrlList, so no cast is needed, and is also kept in
    // urlListView for unbind.
    view = Utils.findRequiredView(source, R.id.url_list, "field 'mUrlList' and method 'onUrlListClick'");
    target.mUrlList = view;
    urlListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUrlListClick();
      }
    });
    // The MAC row's click goes to onDeviceListClick, not a MAC-named handler.
    view = Utils.findRequiredView(source, R.id.mac_list, "field 'mMacList' and method 'onDeviceListClick'");
    target.mMacList = view;
    macListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceListClick();
      }
    });
    target.mUrlSwitchBtn = Utils.findRequiredViewAsType(source, R.id.vpn_filter_by_url_switch_btn, "field 'mUrlSwitchBtn'", SlidingButton.class);
    target.mMacSwitchBtn = Utils.findRequiredViewAsType(source, R.id.vpn_filter_by_mac_switch_btn, "field 'mMacSwitchBtn'", SlidingButton.class);
    target.mVpnStatusIcon = Utils.findRequiredViewAsType(source, R.id.vpn_status_icon, "field 'mVpnStatusIcon'", ImageView.class);
    target.mVpnStatusHint = Utils.findRequiredViewAsType(source, R.id.vpn_status_hint, "field 'mVpnStatusHint'", TextView.class);
    // Bound as a plain View without a type check, since the activity field takes any View.
    target.mSmartVPNContainer = Utils.findRequiredView(source, R.id.smartvpn_container, "field 'mSmartVPNContainer'");
    // The add-server view has no activity field and is reachable only through addVpnServerView.
    view = Utils.findRequiredView(source, R.id.add_vpn_server, "method 'onAddVpnServerClick'");
    addVpnServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddVpnServerClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VPNSettingActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitleBar = null;
    target.mServerList = null;
    // mUrlList and mMacList are cleared here, but their listeners are removed separately below
    // through the binding's own references.
    target.mUrlList = null;
    target.mMacList = null;
    target.mUrlSwitchBtn = null;
    target.mMacSwitchBtn = null;
    target.mVpnStatusIcon = null;
    target.mVpnStatusHint = null;
    target.mSmartVPNContainer = null;

    urlListView.setOnClickListener(null);
    urlListView = null;
    macListView.setOnClickListener(null);
    macListView = null;
    addVpnServerView.setOnClickListener(null);
    addVpnServerView = null;
  }
}
