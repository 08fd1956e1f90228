package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.xiaomi.router.R;

/**
 * Binds the layout's views to the activity's fields and sets click handlers. It must run after
 * setContentView, because the lookups search the inflated layout.
 */
public class BlockHitchHikerSettingsActivity1$$ViewInjector<T extends BlockHitchHikerSettingsActivity1> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.a(source, R.id.top_area, "field 'topArea'");
    target.topArea = finder.a(view, R.id.top_area, "field 'topArea'");
    view = finder.a(source, R.id.mechanism_status, "field 'mechanismStatus' and method 'onSwitchBtnClick'");
    target.mechanismStatus = finder.a(view, R.id.mechanism_status, "field 'mechanismStatus'");
    // The on/off status text itself acts as the switch that toggles blocking.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.toggleBlockMode();
        }
      });
    view = finder.a(source, R.id.circle_area, "field 'circleArea'");
    target.circleArea = finder.a(view, R.id.circle_area, "field 'circleArea'");
    view = finder.a(source, R.id.protecting_animation_view, "field 'protectingAnimationView'");
    target.protectingAnimationView = finder.a(view, R.id.protecting_animation_view, "field 'protectingAnimationView'");
    view = finder.a(source, R.id.block_device_security_level, "field 'blockDeviceSecurityLevel' and method 'onBlockDeviceSecurityLevel'");
    target.blockDeviceSecurityLevel = finder.a(view, R.id.block_device_security_level, "field 'blockDeviceSecurityLevel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.openSecurityLevel();
        }
      });
    view = finder.a(source, R.id.wifi_password_security_level, "field 'wifiPasswordSecurityLevel' and method 'onWifiPasswordSecurityLevel'");
    target.wifiPasswordSecurityLevel = finder.a(view, R.id.wifi_password_security_level, "field 'wifiPasswordSecurityLevel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.openWifiSettings();
        }
      });
    view = finder.a(source, R.id.router_management_password_security_level, "field 'managementPasswordSecurityLevel' and method 'onRouterManagementPasswordSecurityLevel'");
    target.managementPasswordSecurityLevel = finder.a(view, R.id.router_management_password_security_level, "field 'managementPasswordSecurityLevel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.openAdminPasswordSettings();
        }
      });
    // back_btn and black_list get only click handlers, with no field.
    view = finder.a(source, R.id.back_btn, "method 'onBackBtnPress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.exit();
        }
      });
    view = finder.a(source, R.id.black_list, "method 'onBlackList'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.openBlockedClientList();
        }
      });
  }

  /**
   * Only the fields are cleared here. The click listeners stay attached to the views.
   */
  @Override public void reset(T target) {
    target.topArea = null;
    target.mechanismStatus = null;
    target.circleArea = null;
    target.protectingAnimationView = null;
    target.blockDeviceSecurityLevel = null;
    target.wifiPasswordSecurityLevel = null;
    target.managementPasswordSecurityLevel = null;
  }
}
