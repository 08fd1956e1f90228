/*
 * Wires the views of a ClientTitleBar to its fields and click handlers, and later undoes that
 * wiring. bind looks up each required view by id in source, casts it to the field's type and
 * stores it on the target. Five views also get a click listener that calls a method of the target,
 * and those same views are kept on a ViewBindings object. That ViewBindings is returned as the
 * Unbinder: calling unbind once nulls every field bind set and detaches the five listeners, so the
 * title bar stops holding its views.
 */
package com.xiaomi.router.client;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.kennyc.view.MultiStateView;
import com.xiaomi.router.R;
import com.xiaomi.router.client.status.RouterStatusContainer;
import com.xiaomi.router.common.widget.ValueAndUnitView;

/**
 * T lets a subclass of ClientTitleBar reuse this binder; every view is written through the target,
 * and only the click-bound views are also kept on the bindings object.
 */
public class ClientTitleBar$$ViewBinder<T extends ClientTitleBar> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so that click-bound views can be recorded on it as they are found; subclasses
    // can change its type through createBindings.
    ViewBindings<T> viewBinding = createBindings(target);
    // Reused for each view that needs a listener, with or without a field.
    View view;
    // Each lookup fails with the quoted description when the id is absent from the inflated
    // layout, so a layout missing any of these ids stops binding at that view; castView reports a
    // view of the wrong type with the same description.
    target.mTopArea = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.top_area, "field 'mTopArea'"), R.id.top_area, "field 'mTopArea'");
    target.mRouterIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.router_icon, "field 'mRouterIcon'"), R.id.router_icon, "field 'mRouterIcon'");
    target.mRouterIspIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.router_isp_icon, "field 'mRouterIspIcon'"), R.id.router_isp_icon, "field 'mRouterIspIcon'");
    target.mRouterName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.router_name, "field 'mRouterName'"), R.id.router_name, "field 'mRouterName'");
    target.mRouterRelay = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.router_relay, "field 'mRouterRelay'"), R.id.router_relay, "field 'mRouterRelay'");
    target.mRouterInvitation = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.router_invitation, "field 'mRouterInvitation'"), R.id.router_invitation, "field 'mRouterInvitation'");
    target.mRouterNew = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.router_new, "field 'mRouterNew'"), R.id.router_new, "field 'mRouterNew'");
    target.mRouterIp = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.router_ip, "field 'mRouterIp'"), R.id.router_ip, "field 'mRouterIp'");
    target.mDownArrowIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.title_bar_down_arrow, "field 'mDownArrowIv'"), R.id.title_bar_down_arrow, "field 'mDownArrowIv'");
    target.mSwitchView = (MultiStateView) finder.castView((View) finder.findRequiredView(source, R.id.multiStateView_switch, "field 'mSwitchView'"), R.id.multiStateView_switch, "field 'mSwitchView'");
    target.mSpeedContainer = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.speed_container, "field 'mSpeedContainer'"), R.id.speed_container, "field 'mSpeedContainer'");
    target.mUploadSpeed = (ValueAndUnitView) finder.castView((View) finder.findRequiredView(source, R.id.upload_speed, "field 'mUploadSpeed'"), R.id.upload_speed, "field 'mUploadSpeed'");
    target.mDownloadSpeed = (ValueAndUnitView) finder.castView((View) finder.findRequiredView(source, R.id.download_speed, "field 'mDownloadSpeed'"), R.id.download_speed, "field 'mDownloadSpeed'");
    target.mSignalContainer = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.signal_container, "field 'mSignalContainer'"), R.id.signal_container, "field 'mSignalContainer'");
    target.mSignalSource = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.signal_source, "field 'mSignalSource'"), R.id.signal_source, "field 'mSignalSource'");
    target.mSignalStrength = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.signal_strength, "field 'mSignalStrength'"), R.id.signal_strength, "field 'mSignalStrength'");
    // No cast here because the field is declared as a plain View.
    target.mTopContentScrollableLayout = (View) finder.findRequiredView(source, R.id.top_content_scrollable_layout, "field 'mTopContentScrollableLayout'");
    target.mRouterStatusContainer = (RouterStatusContainer) finder.castView((View) finder.findRequiredView(source, R.id.client_header, "field 'mRouterStatusContainer'"), R.id.client_header, "field 'mRouterStatusContainer'");
    target.mBandWidthTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.client_band_width_tv, "field 'mBandWidthTv'"), R.id.client_band_width_tv, "field 'mBandWidthTv'");
    target.mBandWidthOfflineTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.client_band_width_offline_tv, "field 'mBandWidthOfflineTv'"), R.id.client_band_width_offline_tv, "field 'mBandWidthOfflineTv'");
    // The description names both the field and the method, so a missing id reports both uses.
    view = (View) finder.findRequiredView(source, R.id.client_bar_network_status_layout, "field 'mNetworkStatusLayout' and method 'onNetworkStatusClick'");
    target.mNetworkStatusLayout = view;
    // Kept on the bindings because clearViews must still reach this view to drop its listener
    // after the target field is nulled.
    viewBinding.networkStatusView = view;
    // The debouncing listener filters out rapid repeat clicks before calling doClick; the clicked
    // view argument is not used.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is captured by the listener, so the title bar stays referenced from this view
        // until clearViews removes the listener.
        target.onNetworkStatusClick();
      }
    });
    target.mNetworkStatusSafeLayout = (View) finder.findRequiredView(source, R.id.client_bar_network_status_safe_layout, "field 'mNetworkStatusSafeLayout'");
    target.mNetworkStatusTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.client_bar_network_status_tv, "field 'mNetworkStatusTv'"), R.id.client_bar_network_status_tv, "field 'mNetworkStatusTv'");
    target.mNetworkStatusOptLayout = (View) finder.findRequiredView(source, R.id.client_bar_network_status_opt_layout, "field 'mNetworkStatusOptLayout'");
    target.mNetworkStatusOptTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.client_bar_network_status_opt_tv, "field 'mNetworkStatusOptTv'"), R.id.client_bar_network_status_opt_tv, "field 'mNetworkStatusOptTv'");
    // The same view instance serves the field after a cast and the listener without one.
    view = (View) finder.findRequiredView(source, R.id.client_wifi_detect_tool_tv, "field 'mWifiDetectTv' and method 'onWifiDetectClick'");
    target.mWifiDetectTv = (TextView) finder.castView(view, R.id.client_wifi_detect_tool_tv, "field 'mWifiDetectTv'");
    viewBinding.wifiDetectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWifiDetectClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.router_status, "field 'mRouterStatus' and method 'onClickRouterStatus'");
    target.mRouterStatus = (FrameLayout) finder.castView(view, R.id.router_status, "field 'mRouterStatus'");
    viewBinding.routerStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRouterStatus();
      }
    });
    target.routerNewBadgeIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.router_new_badge_iv, "field 'routerNewBadgeIv'"), R.id.router_new_badge_iv, "field 'routerNewBadgeIv'");
    // Only a click handler is bound here; the target has no field for this view, so the bindings
    // are the only holder of it.
    view = (View) finder.findRequiredView(source, R.id.top_area_add_device_iv, "method 'onDeviceAdd'");
    viewBinding.addDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeviceAdd();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.router_selector, "method 'onRouterSelect'");
    viewBinding.routerSelectorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRouterSelect();
      }
    });
    // The caller must keep this Unbinder to release the views later; without calling unbind the
    // fields stay set.
    return viewBinding;
  }

  /**
   * Hook that supplies the Unbinder bind fills in; an override must return a ViewBindings whose
   * clearViews matches the fields bind sets.
   */
  protected ViewBindings<T> createBindings(T target) {
    return new ViewBindings<T>(target);
  }

  /**
   * Holds the target until unbind, plus the five views that carry click listeners, since
   * clearViews nulls the target's fields and could not reach those views through them.
   */
  protected static class ViewBindings<T extends ClientTitleBar> implements Unbinder {
    /**
     * Set to null by unbind, which marks these bindings as used up.
     */
    private T target;

    View networkStatusView;
    View wifiDetectView;
    View routerStatusView;
    View addDeviceView;
    View routerSelectorView;

    protected ViewBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind throws instead of quietly doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Fields are cleared before the target reference is dropped, because clearViews works
      // through the target.
      clearViews(target);
      this.target = null;
    }

    /**
     * Nulls the fields in the order bind set them, removing each click listener next to its field;
     * the five listener views themselves stay referenced by this object.
     */
    protected void clearViews(T target) {
      target.mTopArea = null;
      target.mRouterIcon = null;
      target.mRouterIspIcon = null;
      target.mRouterName = null;
      target.mRouterRelay = null;
      target.mRouterInvitation = null;
      target.mRouterNew = null;
      target.mRouterIp = null;
      target.mDownArrowIv = null;
      target.mSwitchView = null;
      target.mSpeedContainer = null;
      target.mUploadSpeed = null;
      target.mDownloadSpeed = null;
      target.mSignalContainer = null;
      target.mSignalSource = null;
      target.mSignalStrength = null;
      target.mTopContentScrollableLayout = null;
      target.mRouterStatusContainer = null;
      target.mBandWidthTv = null;
      target.mBandWidthOfflineTv = null;
      // Removing the listener drops the anonymous class that captured the target.
      networkStatusView.setOnClickListener(null);
      target.mNetworkStatusLayout = null;
      target.mNetworkStatusSafeLayout = null;
      target.mNetworkStatusTv = null;
      target.mNetworkStatusOptLayout = null;
      target.mNetworkStatusOptTv = null;
      wifiDetectView.setOnClickListener(null);
      target.mWifiDetectTv = null;
      routerStatusView.setOnClickListener(null);
      target.mRouterStatus = null;
      target.routerNewBadgeIv = null;
      addDeviceView.setOnClickListener(null);
      routerSelectorView.setOnClickListener(null);
    }
  }
}
