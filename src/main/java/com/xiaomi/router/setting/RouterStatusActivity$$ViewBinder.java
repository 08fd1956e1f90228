/*
 * Wires RouterStatusActivity to its layout. bind looks up each required view in source, casts it
 * to the field's type and stores it on the activity. It also attaches debounced click listeners
 * that call onNameClick and onLocationClick. It returns a ViewUnbinder that remembers the two
 * clickable views, so one later unbind call can detach their listeners and null out every field
 * that bind set.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

/**
 * Generic over T so a subclass of RouterStatusActivity can be bound with the same field
 * assignments.
 */
public class RouterStatusActivity$$ViewBinder<T extends RouterStatusActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so the two clickable views can be recorded on it as they are
    // found.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each description string names the field, and for the item rows also the click method, that
    // the lookup serves; Finder receives it to identify the binding when a lookup or cast fails.
    target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mRouterName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.router_name, "field 'mRouterName'"), R.id.router_name, "field 'mRouterName'");
    // The row is looked up once into view because the same instance is both stored as a field and
    // given the click listener.
    view = (View) finder.findRequiredView(source, R.id.router_name_item, "field 'mRouterNameItem' and method 'onNameClick'");
    target.mRouterNameItem = (LinearLayout) finder.castView(view, R.id.router_name_item, "field 'mRouterNameItem'");
    // Kept on the unbinder so unbind can remove this listener; the activity's own field is nulled
    // separately.
    unbinder.nameItemView = view;
    // The debouncing listener drops repeated taps that arrive before the previous one has been
    // handled, then calls doClick, which forwards to the activity through the captured target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onNameClick();
      }
    });
    target.mRouterLocation = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.router_location, "field 'mRouterLocation'"), R.id.router_location, "field 'mRouterLocation'");
    view = (View) finder.findRequiredView(source, R.id.router_location_item, "field 'mRouterLocationItem' and method 'onLocationClick'");
    target.mRouterLocationItem = (LinearLayout) finder.castView(view, R.id.router_location_item, "field 'mRouterLocationItem'");
    unbinder.locationItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onLocationClick();
      }
    });
    target.mRouterRomVersion = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.router_rom_version, "field 'mRouterRomVersion'"), R.id.router_rom_version, "field 'mRouterRomVersion'");
    target.mRouterModelTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.router_model_tv, "field 'mRouterModelTv'"), R.id.router_model_tv, "field 'mRouterModelTv'");
    target.mRouterSNTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.router_sn_tv, "field 'mRouterSNTv'"), R.id.router_sn_tv, "field 'mRouterSNTv'");
    target.mRouterMacAddressTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.router_mac_address_tv, "field 'mRouterMacAddressTv'"), R.id.router_mac_address_tv, "field 'mRouterMacAddressTv'");
    target.mStatus = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.wan_status, "field 'mStatus'"), R.id.wan_status, "field 'mStatus'");
    target.mIpInfo = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.wan_ip_info, "field 'mIpInfo'"), R.id.wan_ip_info, "field 'mIpInfo'");
    target.mIp = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.wan_ip, "field 'mIp'"), R.id.wan_ip, "field 'mIp'");
    target.mGatewayInfo = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.wan_gateway_info, "field 'mGatewayInfo'"), R.id.wan_gateway_info, "field 'mGatewayInfo'");
    target.mGateway = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.wan_gateway, "field 'mGateway'"), R.id.wan_gateway, "field 'mGateway'");
    target.mUploadTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.setting_router_status_upload_tv, "field 'mUploadTv'"), R.id.setting_router_status_upload_tv, "field 'mUploadTv'");
    target.mDownloadTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.setting_router_status_download_tv, "field 'mDownloadTv'"), R.id.setting_router_status_download_tv, "field 'mDownloadTv'");
    return unbinder;
  }

  /**
   * Protected factory so a subclass binder can return its own ViewUnbinder subclass carrying extra
   * state.
   */
  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Holds the bound activity until unbind; a null target doubles as the already-unbound marker.
   */
  protected static class ViewUnbinder<T extends RouterStatusActivity> implements Unbinder {
    private T target;

    /**
     * Set during bind; unbind calls setOnClickListener on them without a null check, so bind must
     * have finished before unbind runs.
     */
    View nameItemView;

    View locationItemView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second call finds target null and throws instead of clearing the fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // target is nulled only after the per-field reset, so an override of unbind(T) still
      // receives the activity.
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.mTitleBar = null;
      target.mRouterName = null;
      nameItemView.setOnClickListener(null);
      target.mRouterNameItem = null;
      target.mRouterLocation = null;
      locationItemView.setOnClickListener(null);
      target.mRouterLocationItem = null;
      target.mRouterRomVersion = null;
      target.mRouterModelTv = null;
      target.mRouterSNTv = null;
      target.mRouterMacAddressTv = null;
      target.mStatus = null;
      target.mIpInfo = null;
      target.mIp = null;
      target.mGatewayInfo = null;
      target.mGateway = null;
      target.mUploadTv = null;
      target.mDownloadTv = null;
    }
  }
}
