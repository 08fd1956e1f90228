/*
 * Connects the settings screen's layout to its activity by looking up each view in source, storing
 * seven of them in the target's fields, and attaching debounced click handlers that call target
 * methods. The back button and the black-list row get handlers but no field. inject must run
 * before the target touches any of these fields. reset only sets the seven fields back to null and
 * leaves the click listeners on the views.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.xiaomi.router.R;

/**
 * Typed on the activity so that it can write the activity's package-private fields and call its
 * package-private methods directly.
 */
public class BlockHitchHikerSettingsActivity1$$ViewInjector<T extends BlockHitchHikerSettingsActivity1> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // The description string only labels the binding in the error the library raises when the id
    // is missing from source.
    view = finder.findRequiredView(source, R.id.top_area, "field 'topArea'");
    target.topArea = finder.castView(view, R.id.top_area, "field 'topArea'");
    view = finder.findRequiredView(source, R.id.mechanism_status, "field 'mechanismStatus' and method 'onSwitchBtnClick'");
    target.mechanismStatus = finder.castView(view, R.id.mechanism_status, "field 'mechanismStatus'");
    // The status switch toggles block mode. DebouncingOnClickListener drops repeat taps that
    // arrive before the first one is handled, so a quick double tap does not send two toggle
    // requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.toggleBlockMode();
        }
      });
    view = finder.findRequiredView(source, R.id.circle_area, "field 'circleArea'");
    target.circleArea = finder.castView(view, R.id.circle_area, "field 'circleArea'");
    view = finder.findRequiredView(source, R.id.protecting_animation_view, "field 'protectingAnimationView'");
    target.protectingAnimationView = finder.castView(view, R.id.protecting_animation_view, "field 'protectingAnimationView'");
    view = finder.findRequiredView(source, R.id.block_device_security_level, "field 'blockDeviceSecurityLevel' and method 'onBlockDeviceSecurityLevel'");
    target.blockDeviceSecurityLevel = finder.castView(view, R.id.block_device_security_level, "field 'blockDeviceSecurityLevel'");
    // Each security-level row is stored as a field and is also clickable, opening the matching
    // settings screen.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.openSecurityLevel();
        }
      });
    view = finder.findRequiredView(source, R.id.wifi_password_security_level, "field 'wifiPasswordSecurityLevel' and method 'onWifiPasswordSecurityLevel'");
    target.wifiPasswordSecurityLevel = finder.castView(view, R.id.wifi_password_security_level, "field 'wifiPasswordSecurityLevel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.openWifiSettings();
        }
      });
    view = finder.findRequiredView(source, R.id.router_management_password_security_level, "field 'managementPasswordSecurityLevel' and method 'onRouterManagementPasswordSecurityLevel'");
    target.managementPasswordSecurityLevel = finder.castView(view, R.id.router_management_password_security_level, "field 'managementPasswordSecurityLevel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.openAdminPasswordSettings();
        }
      });
    // These last two views are only click targets, so nothing keeps a reference to them.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onBackBtnPress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.exit();
        }
      });
    view = finder.findRequiredView(source, R.id.black_list, "method 'onBlackList'");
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
   * Clears only the stored view references. The click listeners stay on the views and still call
   * into target.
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
