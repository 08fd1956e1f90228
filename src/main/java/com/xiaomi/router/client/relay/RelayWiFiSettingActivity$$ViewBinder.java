/*
 * Binds the relay Wi-Fi screen's views into the fields of RelayWiFiSettingActivity and wires its
 * confirm button, returning a holder that can undo the binding later. bind looks up each required
 * view in the source, casts it, and assigns it to the target. It also keeps the confirm view in
 * the holder so that unbind can detach its click listener. unbind clears the fields only once,
 * because the holder drops its target reference after clearing.
 */
package com.xiaomi.router.client.relay;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class RelayWiFiSettingActivity$$ViewBinder<T extends RelayWiFiSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    WifiSettingBindings<T> unbinder = createHolder(target);
    View view;
    target.mTitlebar = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitlebar'"), R.id.title_bar, "field 'mTitlebar'");
    target.mWifiName = finder.castView((View) finder.findRequiredView(source, R.id.wifi_name, "field 'mWifiName'"), R.id.wifi_name, "field 'mWifiName'");
    target.mWifiPassword = finder.castView((View) finder.findRequiredView(source, R.id.wifi_password, "field 'mWifiPassword'"), R.id.wifi_password, "field 'mWifiPassword'");
    target.mSwitch = finder.castView((View) finder.findRequiredView(source, R.id.wifi_ssid_switch, "field 'mSwitch'"), R.id.wifi_ssid_switch, "field 'mSwitch'");
    view = (View) finder.findRequiredView(source, R.id.wifi_setting_confirm_btn, "field 'mConfirmBtn' and method 'onConfirmClick'");
    unbinder.confirmButton = view;
    target.mConfirmBtn = view;
    // The debouncing listener ignores taps that follow too closely, so a quick double tap calls
    // onConfirmClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onConfirmClick();
      }
    });
    return unbinder;
  }

  protected RelayWiFiSettingActivity$$ViewBinder.WifiSettingBindings<T> createHolder(T target) {
    return new RelayWiFiSettingActivity$$ViewBinder.WifiSettingBindings<T>(target);
  }

  protected static class WifiSettingBindings<T extends RelayWiFiSettingActivity> implements Unbinder {
    private T target;

    /**
     * The holder keeps its own reference to the confirm view because clearFields nulls the
     * target's field, and the listener still has to be removed from that view.
     */
    View confirmButton;

    protected WifiSettingBindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is set to null after clearing, a second unbind fails here instead of
      // writing to the activity again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mTitlebar = null;
      target.mWifiName = null;
      target.mWifiPassword = null;
      target.mSwitch = null;

      // The listener is detached before the field is nulled, so the view no longer calls into the
      // activity once it is unbound.
      confirmButton.setOnClickListener(null);
      target.mConfirmBtn = null;
    }
  }
}
