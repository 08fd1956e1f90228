/*
 * Binds a WiFiItemView's switches, name and password editors, encryption row and signal-strength
 * controls into its fields, searching inside the item view itself. Five views get debounced
 * listeners: the encryption row calls onEncyptionBtnClick, and the main and three band-specific
 * signal-strength views all call onSignalStrengthClick with the clicked view. Those five are kept
 * in private fields so unbind can remove their listeners once the item's fields are cleared.
 * unbind may run only once; a second call throws.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;

public class WiFiItemView_ViewBinding implements Unbinder {
  /**
   * Set by the constructor; once unbind nulls it, any further unbind throws.
   */
  private WiFiItemView target;

  /**
   * Each of the five fields mirrors one clickable view and exists only so unbind can remove its
   * listener.
   */
  private View wifiEncryptionView;

  private View signalStrengthView;

  private View signalStrengthView24;

  private View signalStrengthView5;

  private View signalStrengthView51;

  @UiThread
  public WiFiItemView_ViewBinding(WiFiItemView target) {
    // The item is itself a View, so it serves as its own search root and each id must lie within
    // its children.
    this(target, target);
  }

  @UiThread
  public WiFiItemView_ViewBinding(final WiFiItemView target, View source) {
    this.target = target;

    View view;
    target.mWifiSwitch = Utils.findRequiredViewAsType(source, R.id.wifi_switch, "field 'mWifiSwitch'", SlidingButton.class);
    target.mWifiSwitchHint = Utils.findRequiredViewAsType(source, R.id.wifi_switch_hint, "field 'mWifiSwitchHint'", TextView.class);
    target.meshSwitchTip = Utils.findRequiredViewAsType(source, R.id.wifi_switch_mesh_tip, "field 'meshSwitchTip'", TextView.class);
    target.mSSIDSwitch = Utils.findRequiredViewAsType(source, R.id.wifi_ssid_switch, "field 'mSSIDSwitch'", SlidingButton.class);
    target.mHiddenSSIDItem = Utils.findRequiredView(source, R.id.hidden_ssid_item, "field 'mHiddenSSIDItem'");
    target.mWifiHeadRow = Utils.findRequiredViewAsType(source, R.id.wifi_head_row, "field 'mWifiHeadRow'", LinearLayout.class);
    target.mWifiNameCaption = Utils.findRequiredViewAsType(source, R.id.wifi_name_caption, "field 'mWifiNameCaption'", TextView.class);
    target.mWifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'mWifiName'", EditText.class);
    target.mWifiEncyptionType = Utils.findRequiredViewAsType(source, R.id.wifi_encyption_type, "field 'mWifiEncyptionType'", TextView.class);
    // Bound both as a LinearLayout field and as a click source; castView throws if the view at
    // this id is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.wifi_encyption, "field 'mWifiEncyption' and method 'onEncyptionBtnClick'");
    target.mWifiEncyption = Utils.castView(view, R.id.wifi_encyption, "field 'mWifiEncyption'", LinearLayout.class);
    wifiEncryptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEncyptionBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_signal_strength, "field 'mSignalStrengthView' and method 'onSignalStrengthClick'");
    target.mSignalStrengthView = view;
    signalStrengthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is the only difference between the four signal-strength listeners, so
        // the handler receives it to tell which was tapped.
        target.onSignalStrengthClick(p0);
      }
    });
    // Plain View lookup with no type check; this view gets no listener.
    target.mBsdTypeControlView = Utils.findRequiredView(source, R.id.wifi_control_bsd, "field 'mBsdTypeControlView'");
    view = Utils.findRequiredView(source, R.id.wifi_bsd_signal_strength_24, "field 'mSignalStrengthView24' and method 'onSignalStrengthClick'");
    target.mSignalStrengthView24 = view;
    signalStrengthView24 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignalStrengthClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wifi_bsd_signal_strength_5, "field 'mSignalStrengthView5' and method 'onSignalStrengthClick'");
    target.mSignalStrengthView5 = view;
    signalStrengthView5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignalStrengthClick(p0);
      }
    });
    // Same binding as the 24 and 5 views; a tap on any of the three band views or the main view
    // reaches the same handler.
    view = Utils.findRequiredView(source, R.id.wifi_bsd_signal_strength_51, "field 'mSignalStrengthView51' and method 'onSignalStrengthClick'");
    target.mSignalStrengthView51 = view;
    signalStrengthView51 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignalStrengthClick(p0);
      }
    });
    // These four text views only show values; none gets a click listener.
    target.mSignalStrength24 = Utils.findRequiredViewAsType(source, R.id.wifi_signal_strength_type_24g, "field 'mSignalStrength24'", TextView.class);
    target.mSignalStrength5 = Utils.findRequiredViewAsType(source, R.id.wifi_signal_strength_type_5g, "field 'mSignalStrength5'", TextView.class);
    target.mSignalStrength51 = Utils.findRequiredViewAsType(source, R.id.wifi_signal_strength_type_5g2, "field 'mSignalStrength51'", TextView.class);
    target.mSignalStrength = Utils.findRequiredViewAsType(source, R.id.wifi_signal_strength_type, "field 'mSignalStrength'", TextView.class);
    target.mWifiPasswordCaption = Utils.findRequiredViewAsType(source, R.id.wifi_password_caption, "field 'mWifiPasswordCaption'", TextView.class);
    // mWifiPasswordLayout and mWifiPasswordLine are plain View lookups, so any view type at these
    // ids is accepted.
    target.mWifiPasswordLayout = Utils.findRequiredView(source, R.id.wifi_password_layout, "field 'mWifiPasswordLayout'");
    target.mWifiPasswordLine = Utils.findRequiredView(source, R.id.wifi_password_line, "field 'mWifiPasswordLine'");
    target.mWifiPassword = Utils.findRequiredViewAsType(source, R.id.wifi_password, "field 'mWifiPassword'", EditText.class);
    target.mToggleWifiPassword = Utils.findRequiredViewAsType(source, R.id.toggle_wifi_password, "field 'mToggleWifiPassword'", ToggleButton.class);
    target.mWifiEditor = Utils.findRequiredViewAsType(source, R.id.wifi_editor, "field 'mWifiEditor'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WiFiItemView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the item's fields, so an exception partway through still leaves the binding
    // marked released.
    this.target = null;

    target.mWifiSwitch = null;
    target.mWifiSwitchHint = null;
    target.meshSwitchTip = null;
    target.mSSIDSwitch = null;
    target.mHiddenSSIDItem = null;
    target.mWifiHeadRow = null;
    target.mWifiNameCaption = null;
    target.mWifiName = null;
    target.mWifiEncyptionType = null;
    target.mWifiEncyption = null;
    target.mSignalStrengthView = null;
    target.mBsdTypeControlView = null;
    target.mSignalStrengthView24 = null;
    target.mSignalStrengthView5 = null;
    target.mSignalStrengthView51 = null;
    target.mSignalStrength24 = null;
    target.mSignalStrength5 = null;
    target.mSignalStrength51 = null;
    target.mSignalStrength = null;
    target.mWifiPasswordCaption = null;
    target.mWifiPasswordLayout = null;
    target.mWifiPasswordLine = null;
    target.mWifiPassword = null;
    target.mToggleWifiPassword = null;
    target.mWifiEditor = null;

    // Listeners capture the item view and are removed before the references are dropped so they no
    // longer hold it.
    wifiEncryptionView.setOnClickListener(null);
    wifiEncryptionView = null;
    signalStrengthView.setOnClickListener(null);
    signalStrengthView = null;
    signalStrengthView24.setOnClickListener(null);
    signalStrengthView24 = null;
    signalStrengthView5.setOnClickListener(null);
    signalStrengthView5 = null;
    signalStrengthView51.setOnClickListener(null);
    signalStrengthView51 = null;
  }
}
