/*
 * Binds WirelessRelayFragment's SSID text, separator line and password views to the layout, and
 * wires a tap on the SSID text to onSelect. The base binder runs first; then each required view is
 * looked up by id and cast to its field type. The SSID view is looked up once and used both for
 * its field and for the click listener. The unbinder keeps that view so that unbinding can remove
 * the listener before nulling the fields.
 */
package com.xiaomi.router.setting.wan;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.xiaomi.router.R;

public class WirelessRelayFragment$$ViewBinder<T extends com.xiaomi.router.setting.wan.WirelessRelayFragment> extends com.xiaomi.router.setting.wan.WanSettingFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The cast relies on createUnbinder below producing this subtype of unbinder.
    WirelessRelayFragmentUnbinder<T> unbinder = (WirelessRelayFragmentUnbinder<T>) super.bind(finder, target, source);
    View view;
    // One lookup serves both the field and the click handler, so the failure description names
    // both if the id is missing from the layout.
    view = finder.findRequiredView(source, R.id.wan_wireless_relay_wifi_ssid_text, "field 'mRelaySsidText' and method 'onSelect'");
    target.mRelaySsidText = finder.castView(view, R.id.wan_wireless_relay_wifi_ssid_text, "field 'mRelaySsidText'");
    // The view is stored on the unbinder so unbindFields can detach its listener later.
    unbinder.selectView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that follows too soon after the
    // previous one, so a quick double tap calls onSelect once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSelect();
      }
    });
    // The separator stays a plain View, so it needs no cast.
    target.mRelaySeparatorLine = finder.findRequiredView(source, R.id.wan_wireless_relay_wifi_separator_line, "field 'mRelaySeparatorLine'");
    target.mRelayPasswordContainer = finder.castView((View) finder.findRequiredView(source, R.id.wan_wireless_relay_wifi_password_container, "field 'mRelayPasswordContainer'"), R.id.wan_wireless_relay_wifi_password_container, "field 'mRelayPasswordContainer'");
    target.mRelayPasswordEditor = finder.castView((View) finder.findRequiredView(source, R.id.wan_wireless_relay_wifi_password_editor, "field 'mRelayPasswordEditor'"), R.id.wan_wireless_relay_wifi_password_editor, "field 'mRelayPasswordEditor'");
    target.mRelayPasswordToggle = finder.castView((View) finder.findRequiredView(source, R.id.wan_wireless_relay_wifi_password_toggle, "field 'mRelayPasswordToggle'"), R.id.wan_wireless_relay_wifi_password_toggle, "field 'mRelayPasswordToggle'");
    return unbinder;
  }

  @Override
  protected WirelessRelayFragmentUnbinder<T> createUnbinder(T target) {
    return new WirelessRelayFragmentUnbinder<>(target);
  }

  protected static class WirelessRelayFragmentUnbinder<T extends com.xiaomi.router.setting.wan.WirelessRelayFragment> extends com.xiaomi.router.setting.wan.WanSettingFragment$$ViewBinder.WanSettingUnbinder<T> {
    /**
     * Only this view has a listener to remove; the other bound views need nothing but nulling.
     */
    View selectView;

    protected WirelessRelayFragmentUnbinder(T target) {
      super(target);
    }

    @Override
    protected void unbindFields(T target) {
      super.unbindFields(target);
      // The listener is removed first, so the view no longer reaches the fragment through the
      // anonymous handler.
      selectView.setOnClickListener(null);
      target.mRelaySsidText = null;
      target.mRelaySeparatorLine = null;
      target.mRelayPasswordContainer = null;
      target.mRelayPasswordEditor = null;
      target.mRelayPasswordToggle = null;
    }
  }
}
