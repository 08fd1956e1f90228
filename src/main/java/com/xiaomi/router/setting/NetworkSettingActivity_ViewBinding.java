/*
 * Attaches the network settings screen to its layout. The title bar, VPN row and business-feature
 * row become activity fields, and clicks on those two rows and on the WAN row reach the activity's
 * handlers. Each clicked view is kept here so unbind can detach its listener, and unbind throws if
 * called after the bindings are cleared.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class NetworkSettingActivity_ViewBinding implements Unbinder {
  private NetworkSettingActivity target;

  private View vpnView;
  private View businessFeatureView;
  private View wanView;

  @UiThread
  public NetworkSettingActivity_ViewBinding(NetworkSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetworkSettingActivity_ViewBinding(final NetworkSettingActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.setting_vpn, "field 'mVpn' and method 'onVPNSet'");
    target.mVpn = Utils.castView(view, R.id.setting_vpn, "field 'mVpn'", LinearLayout.class);
    vpnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVPNSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_business_feature, "field 'mBusinessFeature' and method 'onBusinessFeatureSet'");
    target.mBusinessFeature = Utils.castView(view, R.id.setting_business_feature, "field 'mBusinessFeature'", LinearLayout.class);
    businessFeatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBusinessFeatureSet();
      }
    });
    // The WAN row needs only a handler, so its view is held solely in wanView for later cleanup.
    view = Utils.findRequiredView(source, R.id.setting_wan, "method 'onWanSet'");
    wanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWanSet();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is nulled, so the clears that follow can still reach the
    // activity.
    NetworkSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mVpn = null;
    target.mBusinessFeature = null;

    // Listeners are removed after the fields are cleared; each anonymous listener refers to the
    // activity, so one left attached keeps the activity reachable.
    vpnView.setOnClickListener(null);
    vpnView = null;
    businessFeatureView.setOnClickListener(null);
    businessFeatureView = null;
    wanView.setOnClickListener(null);
    wanView = null;
  }
}
