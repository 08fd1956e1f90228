/*
 * Binds relay_wifi_setting_activity, a LinearLayout screen whose fields are named for a Wi-Fi name
 * and password, their captions, a password toggle, a hidden-SSID item with its caption and switch,
 * and a confirm button. inflate creates the root detached, optionally adds it to a parent, and
 * calls bind. bind resolves nine child views by ID in a fixed order and builds the binding only
 * when all nine resolve. The first absent ID ends the search and becomes the NullPointerException
 * message.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RelayWifiSettingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout hiddenSsidItem;

  @NonNull
  public final TextView hideSsidCaption;

  /**
   * A ToggleButton separate from the EditText it is named after; nothing in this binding links its
   * checked state to wifiPassword.
   */
  @NonNull
  public final ToggleButton toggleWifiPassword;

  @NonNull
  public final EditText wifiName;

  @NonNull
  public final TextView wifiNameCaption;

  @NonNull
  public final EditText wifiPassword;

  @NonNull
  public final TextView wifiPasswordCaption;

  /**
   * Declared as a TextView, so the confirm control must be a TextView or a subclass in the layout
   * for the typed lookup to succeed.
   */
  @NonNull
  public final TextView wifiSettingConfirmBtn;

  /**
   * SlidingButton is a project widget; the lookup only requires the view with ID wifi_ssid_switch
   * to be an instance of it.
   */
  @NonNull
  public final SlidingButton wifiSsidSwitch;

  private RelayWifiSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout hiddenSsidItem, @NonNull TextView hideSsidCaption,
      @NonNull ToggleButton toggleWifiPassword, @NonNull EditText wifiName,
      @NonNull TextView wifiNameCaption, @NonNull EditText wifiPassword,
      @NonNull TextView wifiPasswordCaption, @NonNull TextView wifiSettingConfirmBtn,
      @NonNull SlidingButton wifiSsidSwitch) {
    this.rootView = rootView;
    this.hiddenSsidItem = hiddenSsidItem;
    this.hideSsidCaption = hideSsidCaption;
    this.toggleWifiPassword = toggleWifiPassword;
    this.wifiName = wifiName;
    this.wifiNameCaption = wifiNameCaption;
    this.wifiPassword = wifiPassword;
    this.wifiPasswordCaption = wifiPasswordCaption;
    this.wifiSettingConfirmBtn = wifiSettingConfirmBtn;
    this.wifiSsidSwitch = wifiSsidSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelayWifiSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelayWifiSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the LinearLayout root rather than parent; addView then
    // attaches it, which needs parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.relay_wifi_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelayWifiSettingActivityBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // Nine lookups run in this order. For example, if wifi_name and wifi_password were both
      // absent, the search stops at wifi_name, the fourth lookup, and the five after it are never
      // tried.
      id = R.id.hidden_ssid_item;
      LinearLayout hiddenSsidItem = ViewBindings.findChildViewById(rootView, id);
      if (hiddenSsidItem == null) {
        break missingId;
      }

      id = R.id.hide_ssid_caption;
      TextView hideSsidCaption = ViewBindings.findChildViewById(rootView, id);
      if (hideSsidCaption == null) {
        break missingId;
      }

      id = R.id.toggle_wifi_password;
      ToggleButton toggleWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (toggleWifiPassword == null) {
        break missingId;
      }

      id = R.id.wifi_name;
      EditText wifiName = ViewBindings.findChildViewById(rootView, id);
      if (wifiName == null) {
        break missingId;
      }

      id = R.id.wifi_name_caption;
      TextView wifiNameCaption = ViewBindings.findChildViewById(rootView, id);
      if (wifiNameCaption == null) {
        break missingId;
      }

      id = R.id.wifi_password;
      EditText wifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (wifiPassword == null) {
        break missingId;
      }

      id = R.id.wifi_password_caption;
      TextView wifiPasswordCaption = ViewBindings.findChildViewById(rootView, id);
      if (wifiPasswordCaption == null) {
        break missingId;
      }

      id = R.id.wifi_setting_confirm_btn;
      TextView wifiSettingConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (wifiSettingConfirmBtn == null) {
        break missingId;
      }

      id = R.id.wifi_ssid_switch;
      SlidingButton wifiSsidSwitch = ViewBindings.findChildViewById(rootView, id);
      if (wifiSsidSwitch == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. wifiName and wifiPassword share the
      // EditText type, as do several TextViews, so swapping two of them would still compile but
      // bind the wrong views.
      return new RelayWifiSettingActivityBinding((LinearLayout) rootView, hiddenSsidItem,
          hideSsidCaption, toggleWifiPassword, wifiName, wifiNameCaption, wifiPassword,
          wifiPasswordCaption, wifiSettingConfirmBtn, wifiSsidSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
