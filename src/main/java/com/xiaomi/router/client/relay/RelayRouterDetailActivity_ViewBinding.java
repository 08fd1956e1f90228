/*
 * Binds a RelayRouterDetailActivity's device name, hints, router icon, arrow, wave, signal and
 * Wi-Fi labels, and its filter switch row. Taps on return_btn go to onBackBtn and taps on
 * rename_device go to onRename. The constructor keeps those two clickable views so unbind can
 * remove their listeners. unbind nulls every bound field and throws IllegalStateException if it
 * was already called.
 */
package com.xiaomi.router.client.relay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.particle.RelayWaveView;

public class RelayRouterDetailActivity_ViewBinding implements Unbinder {
  private RelayRouterDetailActivity target;

  private View returnButton;

  private View renameDevice;

  @UiThread
  public RelayRouterDetailActivity_ViewBinding(RelayRouterDetailActivity target) {
    // Lookups start at the window's decor view, which needs the activity's content view set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RelayRouterDetailActivity_ViewBinding(final RelayRouterDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has a different type; the quoted
    // text names the field in that message.
    target.mDeviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'mDeviceName'", TextView.class);
    target.mHint1 = Utils.findRequiredViewAsType(source, R.id.hint1, "field 'mHint1'", TextView.class);
    target.mHint2 = Utils.findRequiredViewAsType(source, R.id.hint2, "field 'mHint2'", TextView.class);
    target.mRouterIcon = Utils.findRequiredViewAsType(source, R.id.router_icon, "field 'mRouterIcon'", ImageView.class);
    target.mRelayArrow = Utils.findRequiredViewAsType(source, R.id.relay_arrow, "field 'mRelayArrow'", ImageView.class);
    target.mWaveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'mWaveView'", RelayWaveView.class);
    target.mWifiSignal = Utils.findRequiredViewAsType(source, R.id.wifi_signal, "field 'mWifiSignal'", ImageView.class);
    target.mWifiSource = Utils.findRequiredViewAsType(source, R.id.wifi_source, "field 'mWifiSource'", TextView.class);
    target.mWifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'mWifiName'", TextView.class);
    target.mFilterDeviceWifi = Utils.findRequiredViewAsType(source, R.id.filter_device_wifi, "field 'mFilterDeviceWifi'", TitleDescriptionAndSwitcher.class);
    // return_btn has no field on the activity; it is stored here only so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.return_btn, "method 'onBackBtn'");
    returnButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackBtn();
      }
    });
    // The debouncing listener ignores taps in quick succession, so a fast double tap calls
    // onRename once.
    view = Utils.findRequiredView(source, R.id.rename_device, "method 'onRename'");
    renameDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRename();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RelayRouterDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Releasing target first turns a repeated unbind into an immediate IllegalStateException.
    this.target = null;

    target.mDeviceName = null;
    target.mHint1 = null;
    target.mHint2 = null;
    target.mRouterIcon = null;
    target.mRelayArrow = null;
    target.mWaveView = null;
    target.mWifiSignal = null;
    target.mWifiSource = null;
    target.mWifiName = null;
    target.mFilterDeviceWifi = null;

    // Detaching both listeners drops their captured reference to the activity before the view
    // fields are nulled.
    returnButton.setOnClickListener(null);
    returnButton = null;
    renameDevice.setOnClickListener(null);
    renameDevice = null;
  }
}
