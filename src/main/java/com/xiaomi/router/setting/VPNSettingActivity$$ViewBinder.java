/*
 * Wires the VPN setting screen's views into the activity's fields and attaches its click handlers,
 * then returns an unbinder that undoes both. bind looks up each view by resource ID through the
 * Finder and casts it wherever the field has a narrower type. It keeps the three clickable views
 * in the unbinder so their listeners can be detached later. The unbinder holds the activity until
 * unbind is called; a second call throws because the target has already been cleared.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class VPNSettingActivity$$ViewBinder<T extends VPNSettingActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so the clickable views can be stored in it as they are found;
    // createUnbinder is protected, so a subclass can supply its own unbinder.
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mServerList = finder.castView(finder.findRequiredView(source, R.id.server_list, "field 'mServerList'"), R.id.server_list, "field 'mServerList'");
    View view;
    // findRequiredView fails when the view is missing, and the description names both the field
    // and the click method that depend on it.
    view = finder.findRequiredView(source, R.id.url_list, "field 'mUrlList' and method 'onUrlListClick'");
    target.mUrlList = view;
    unbinder.urlListView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a double
    // tap does not open the URL list screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUrlListClick();
      }
    });
    view = finder.findRequiredView(source, R.id.mac_list, "field 'mMacList' and method 'onDeviceListClick'");
    target.mMacList = view;
    unbinder.macListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDeviceListClick();
      }
    });
    target.mUrlSwitchBtn = finder.castView(finder.findRequiredView(source, R.id.vpn_filter_by_url_switch_btn, "field 'mUrlSwitchBtn'"), R.id.vpn_filter_by_url_switch_btn, "field 'mUrlSwitchBtn'");
    target.mMacSwitchBtn = finder.castView(finder.findRequiredView(source, R.id.vpn_filter_by_mac_switch_btn, "field 'mMacSwitchBtn'"), R.id.vpn_filter_by_mac_switch_btn, "field 'mMacSwitchBtn'");
    target.mVpnStatusIcon = finder.castView(finder.findRequiredView(source, R.id.vpn_status_icon, "field 'mVpnStatusIcon'"), R.id.vpn_status_icon, "field 'mVpnStatusIcon'");
    target.mVpnStatusHint = finder.castView(finder.findRequiredView(source, R.id.vpn_status_hint, "field 'mVpnStatusHint'"), R.id.vpn_status_hint, "field 'mVpnStatusHint'");
    // Kept as a plain View with no cast, since the activity only changes its visibility.
    target.mSmartVPNContainer = finder.findRequiredView(source, R.id.smartvpn_container, "field 'mSmartVPNContainer'");
    // add_vpn_server has no field on the activity; the view is held only by the unbinder so its
    // listener can be removed later.
    view = finder.findRequiredView(source, R.id.add_vpn_server, "method 'onAddVpnServerClick'");
    unbinder.addServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddVpnServerClick();
      }
    });
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  /**
   * Holds the activity and the three listener-bearing views between bind and unbind.
   */
  protected static class ActivityUnbinder<T extends VPNSettingActivity> implements Unbinder {
    private T target;

    View urlListView;

    View macListView;

    View addServerView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // A null target means unbind has already run, so a second call fails at once instead of
      // touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      // Clearing target only after unbindViews is what makes the guard above reject later calls.
      this.target = null;
    }

    /**
     * Nulls every bound field and removes the click listeners so the views no longer call back
     * into the activity; the add-server view only loses its listener because it has no field.
     */
    protected void unbindViews(T target) {
      target.mTitleBar = null;
      target.mServerList = null;
      urlListView.setOnClickListener(null);
      target.mUrlList = null;
      macListView.setOnClickListener(null);
      target.mMacList = null;
      target.mUrlSwitchBtn = null;
      target.mMacSwitchBtn = null;
      target.mVpnStatusIcon = null;
      target.mVpnStatusHint = null;
      target.mSmartVPNContainer = null;
      addServerView.setOnClickListener(null);
    }
  }
}
