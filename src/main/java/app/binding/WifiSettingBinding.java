/*
 * Binds the wifi setting layout, rooted in a LinearLayout, to twenty-one typed child references:
 * sliding switch buttons, LinearLayout rows, four WiFiItemView entries, text labels, a scroll
 * panel and a confirm button. inflate expands the layout unattached and delegates to bind. bind
 * resolves every child in alphabetical order of id and either builds a holder with all of them or
 * throws, naming the first id it could not find. Every field is required, so a layout variant that
 * lacks any one of these views cannot be bound by this class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.setting.WiFiItemView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WifiSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout aiotScan;

  /**
   * The SlidingButton fields and the LinearLayout rows are looked up independently. bind does not
   * check that a switch sits inside the row with a similar name.
   */
  @NonNull
  public final SlidingButton aiotScanSwitch;

  @NonNull
  public final SlidingButton bsdSwitch;

  @NonNull
  public final LinearLayout easyConnect;

  @NonNull
  public final SlidingButton easyConnectSwitch;

  @NonNull
  public final SlidingButton miioSwitch;

  @NonNull
  public final LinearLayout muMimo;

  @NonNull
  public final SlidingButton ofdmaSwitch;

  @NonNull
  public final LinearLayout ofdmaWifiSix;

  /**
   * This entry, the other two numbered WiFiItemView fields and wifiGuestSetting share one view
   * type, so they are told apart only by their ids.
   */
  @NonNull
  public final WiFiItemView wifi24Setting;

  @NonNull
  public final WiFiItemView wifi50Setting;

  @NonNull
  public final WiFiItemView wifi51Setting;

  @NonNull
  public final LinearLayout wifiBsdRow;

  @NonNull
  public final TextView wifiEncyptionType;

  @NonNull
  public final TextView wifiFangkeWifiHint;

  @NonNull
  public final TextView wifiFusionTitle;

  @NonNull
  public final WiFiItemView wifiGuestSetting;

  /**
   * Found by a search below the root, so it may sit at any depth under the root LinearLayout, not
   * only as a direct child.
   */
  @NonNull
  public final ScrollView wifiPanel;

  @NonNull
  public final TextView wifiSettingConfirmBtn;

  @NonNull
  public final LinearLayout wifiSix;

  @NonNull
  public final SlidingButton wifiSixSwitch;

  /**
   * Takes the views in the same order bind resolves them. Many share a type, so swapping two
   * arguments of the same type compiles without error and binds the wrong view.
   */
  private WifiSettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout aiotScan,
      @NonNull SlidingButton aiotScanSwitch, @NonNull SlidingButton bsdSwitch,
      @NonNull LinearLayout easyConnect, @NonNull SlidingButton easyConnectSwitch,
      @NonNull SlidingButton miioSwitch, @NonNull LinearLayout muMimo,
      @NonNull SlidingButton ofdmaSwitch, @NonNull LinearLayout ofdmaWifiSix,
      @NonNull WiFiItemView wifi24Setting, @NonNull WiFiItemView wifi50Setting,
      @NonNull WiFiItemView wifi51Setting, @NonNull LinearLayout wifiBsdRow,
      @NonNull TextView wifiEncyptionType, @NonNull TextView wifiFangkeWifiHint,
      @NonNull TextView wifiFusionTitle, @NonNull WiFiItemView wifiGuestSetting,
      @NonNull ScrollView wifiPanel, @NonNull TextView wifiSettingConfirmBtn,
      @NonNull LinearLayout wifiSix, @NonNull SlidingButton wifiSixSwitch) {
    this.rootView = rootView;
    this.aiotScan = aiotScan;
    this.aiotScanSwitch = aiotScanSwitch;
    this.bsdSwitch = bsdSwitch;
    this.easyConnect = easyConnect;
    this.easyConnectSwitch = easyConnectSwitch;
    this.miioSwitch = miioSwitch;
    this.muMimo = muMimo;
    this.ofdmaSwitch = ofdmaSwitch;
    this.ofdmaWifiSix = ofdmaWifiSix;
    this.wifi24Setting = wifi24Setting;
    this.wifi50Setting = wifi50Setting;
    this.wifi51Setting = wifi51Setting;
    this.wifiBsdRow = wifiBsdRow;
    this.wifiEncyptionType = wifiEncyptionType;
    this.wifiFangkeWifiHint = wifiFangkeWifiHint;
    this.wifiFusionTitle = wifiFusionTitle;
    this.wifiGuestSetting = wifiGuestSetting;
    this.wifiPanel = wifiPanel;
    this.wifiSettingConfirmBtn = wifiSettingConfirmBtn;
    this.wifiSix = wifiSix;
    this.wifiSixSwitch = wifiSixSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent, so the layout's root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the result is the layout root, then adds it to parent only
    // when asked. parent must be non-null in that case or addView throws.
    View root = inflater.inflate(R.layout.wifi_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a tree inflated elsewhere, provided its root is a LinearLayout. The child searches
   * never match the root itself, so none of these ids may sit on the root view.
   */
  @NonNull
  public static WifiSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before its lookup, so after any break id names the view that came
    // back null. A partial binding is never returned.
    missingId: {
      id = R.id.aiot_scan;
      LinearLayout aiotScan = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (aiotScan == null) {
        break missingId;
      }

      id = R.id.aiot_scan_switch;
      SlidingButton aiotScanSwitch = (SlidingButton) ViewBindings.findChildViewById(rootView, id);
      if (aiotScanSwitch == null) {
        break missingId;
      }

      id = R.id.bsd_switch;
      SlidingButton bsdSwitch = (SlidingButton) ViewBindings.findChildViewById(rootView, id);
      if (bsdSwitch == null) {
        break missingId;
      }

      id = R.id.easy_connect;
      LinearLayout easyConnect = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (easyConnect == null) {
        break missingId;
      }

      id = R.id.easy_connect_switch;
      SlidingButton easyConnectSwitch = (SlidingButton) ViewBindings.findChildViewById(rootView, id);
      if (easyConnectSwitch == null) {
        break missingId;
      }

      id = R.id.miio_switch;
      SlidingButton miioSwitch = (SlidingButton) ViewBindings.findChildViewById(rootView, id);
      if (miioSwitch == null) {
        break missingId;
      }

      id = R.id.mu_mimo;
      LinearLayout muMimo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (muMimo == null) {
        break missingId;
      }

      id = R.id.ofdma_switch;
      SlidingButton ofdmaSwitch = (SlidingButton) ViewBindings.findChildViewById(rootView, id);
      if (ofdmaSwitch == null) {
        break missingId;
      }

      id = R.id.ofdma_wifi_six;
      LinearLayout ofdmaWifiSix = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (ofdmaWifiSix == null) {
        break missingId;
      }

      // If a view with this id exists but is not a WiFiItemView, this cast throws
      // ClassCastException, not the missing-view error.
      id = R.id.wifi_24_setting;
      WiFiItemView wifi24Setting = (WiFiItemView) ViewBindings.findChildViewById(rootView, id);
      if (wifi24Setting == null) {
        break missingId;
      }

      id = R.id.wifi_50_setting;
      WiFiItemView wifi50Setting = (WiFiItemView) ViewBindings.findChildViewById(rootView, id);
      if (wifi50Setting == null) {
        break missingId;
      }

      id = R.id.wifi_51_setting;
      WiFiItemView wifi51Setting = (WiFiItemView) ViewBindings.findChildViewById(rootView, id);
      if (wifi51Setting == null) {
        break missingId;
      }

      id = R.id.wifi_bsd_row;
      LinearLayout wifiBsdRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wifiBsdRow == null) {
        break missingId;
      }

      id = R.id.wifi_encyption_type;
      TextView wifiEncyptionType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wifiEncyptionType == null) {
        break missingId;
      }

      id = R.id.wifi_fangke_wifi_hint;
      TextView wifiFangkeWifiHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wifiFangkeWifiHint == null) {
        break missingId;
      }

      id = R.id.wifi_fusion_title;
      TextView wifiFusionTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wifiFusionTitle == null) {
        break missingId;
      }

      id = R.id.wifi_guest_setting;
      WiFiItemView wifiGuestSetting = (WiFiItemView) ViewBindings.findChildViewById(rootView, id);
      if (wifiGuestSetting == null) {
        break missingId;
      }

      id = R.id.wifi_panel;
      ScrollView wifiPanel = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (wifiPanel == null) {
        break missingId;
      }

      id = R.id.wifi_setting_confirm_btn;
      TextView wifiSettingConfirmBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wifiSettingConfirmBtn == null) {
        break missingId;
      }

      id = R.id.wifi_six;
      LinearLayout wifiSix = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wifiSix == null) {
        break missingId;
      }

      id = R.id.wifi_six_switch;
      SlidingButton wifiSixSwitch = (SlidingButton) ViewBindings.findChildViewById(rootView, id);
      if (wifiSixSwitch == null) {
        break missingId;
      }

      // All twenty-one children were found, so the constructor receives only non-null references,
      // matching the @NonNull fields.
      return new WifiSettingBinding((LinearLayout) rootView, aiotScan, aiotScanSwitch, bsdSwitch,
          easyConnect, easyConnectSwitch, miioSwitch, muMimo, ofdmaSwitch, ofdmaWifiSix,
          wifi24Setting, wifi50Setting, wifi51Setting, wifiBsdRow, wifiEncyptionType,
          wifiFangkeWifiHint, wifiFusionTitle, wifiGuestSetting, wifiPanel, wifiSettingConfirmBtn,
          wifiSix, wifiSixSwitch);
    }
    // When several views are missing, only the first in lookup order is named. Restoring it may
    // expose the next one on the following bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
