/*
 * Binds the reconnect screen's views into a WifiReconnectActivity and wires two buttons to its
 * onRetry and onShowWifiSettings methods. The constructor fills the fields and installs debouncing
 * click listeners, remembering each clicked view. unbind then nulls the activity's fields and
 * detaches those listeners, throwing if run twice.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.GearAnimationViewer;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class WifiReconnectActivity_ViewBinding implements Unbinder {
  private WifiReconnectActivity target;

  /**
   * Held only so unbind can remove the listener, which captures the target activity.
   */
  private View retryView;

  private View okView;

  @UiThread
  public WifiReconnectActivity_ViewBinding(WifiReconnectActivity target) {
    // Uses the window's decor view as the lookup root, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiReconnectActivity_ViewBinding(final WifiReconnectActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mSettingWifiReconnectIcon = Utils.findRequiredViewAsType(source, R.id.setting_wifi_reconnect_icon, "field 'mSettingWifiReconnectIcon'", ImageView.class);
    target.mStateLabel = Utils.findRequiredViewAsType(source, R.id.setting_wifi_reonnect_state, "field 'mStateLabel'", TextView.class);
    target.mBottomPanel = Utils.findRequiredView(source, R.id.setting_wifi_connect_error_panel, "field 'mBottomPanel'");
    target.mGearAnimation = Utils.findRequiredViewAsType(source, R.id.gear_animation_view, "field 'mGearAnimation'", GearAnimationViewer.class);
    view = Utils.findRequiredView(source, R.id.wifi_reconnect_retry, "method 'onRetry'");
    retryView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches onRetry
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetry();
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_reconnect_ok, "method 'onShowWifiSettings'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowWifiSettings();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiReconnectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mSettingWifiReconnectIcon = null;
    target.mStateLabel = null;
    target.mBottomPanel = null;
    target.mGearAnimation = null;

    // Clearing the listeners removes the path from these views back to the captured activity.
    retryView.setOnClickListener(null);
    retryView = null;
    okView.setOnClickListener(null);
    okView = null;
  }
}
