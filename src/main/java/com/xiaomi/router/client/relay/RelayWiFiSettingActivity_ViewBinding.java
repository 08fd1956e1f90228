/*
 * Binds the title bar, the Wi-Fi name and password fields and the SSID switch of a
 * RelayWiFiSettingActivity, and sends debounced taps on the confirm button to onConfirmClick. The
 * confirm button is both exposed to the activity as mConfirmBtn and kept here so unbind can detach
 * its listener. unbind throws IllegalStateException if the binding was already released.
 */
package com.xiaomi.router.client.relay;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class RelayWiFiSettingActivity_ViewBinding implements Unbinder {
  private RelayWiFiSettingActivity target;

  private View confirmButton;

  @UiThread
  public RelayWiFiSettingActivity_ViewBinding(RelayWiFiSettingActivity target) {
    // Searching from the decor view needs the activity's layout inflated first, or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RelayWiFiSettingActivity_ViewBinding(final RelayWiFiSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mTitlebar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitlebar'", TitleBar.class);
    target.mWifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'mWifiName'", EditText.class);
    target.mWifiPassword = Utils.findRequiredViewAsType(source, R.id.wifi_password, "field 'mWifiPassword'", EditText.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.wifi_ssid_switch, "field 'mSwitch'", SlidingButton.class);
    // The confirm view serves as a field and a click target, so it is found once as a plain View
    // and shared by both uses.
    view = Utils.findRequiredView(source, R.id.wifi_setting_confirm_btn, "field 'mConfirmBtn' and method 'onConfirmClick'");
    target.mConfirmBtn = view;
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RelayWiFiSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitlebar = null;
    target.mWifiName = null;
    target.mWifiPassword = null;
    target.mSwitch = null;
    // mConfirmBtn is nulled on the activity, but the listener is removed through the binding's own
    // reference below.
    target.mConfirmBtn = null;

    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
