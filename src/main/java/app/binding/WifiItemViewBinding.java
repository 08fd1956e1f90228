/*
 * Binds the Wi-Fi item layout, whose root is a LinearLayout. It exposes a hidden-SSID row, name
 * and password EditTexts with their captions, a ToggleButton, encryption and signal-strength rows,
 * three wifiBsdSignalStrength rows, two SlidingButtons and two hint TextViews. inflate() builds
 * the tree and passes it to bind(). bind() fetches all twenty-six child views by id in a fixed
 * order and returns a binding only when every one exists; otherwise it throws, naming the first id
 * not found. The binding only holds references and sets no view state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Immutable holder: every field is final and is set once in the constructor.
 */
public final class WifiItemViewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(), unlike the child fields, which are public.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout hiddenSsidItem;

  @NonNull
  public final TextView hideSsidCaption;

  @NonNull
  public final ToggleButton toggleWifiPassword;

  /**
   * wifiBsdSignalStrength24, wifiBsdSignalStrength5 and wifiBsdSignalStrength51 are separate
   * LinearLayout rows. The layout must contain all three, since bind() fails on any one that is
   * missing.
   */
  @NonNull
  public final LinearLayout wifiBsdSignalStrength24;

  @NonNull
  public final LinearLayout wifiBsdSignalStrength5;

  @NonNull
  public final LinearLayout wifiBsdSignalStrength51;

  @NonNull
  public final LinearLayout wifiControlBsd;

  /**
   * bind() does not check that the editor's fields sit inside this LinearLayout, only that each id
   * exists somewhere under the root.
   */
  @NonNull
  public final LinearLayout wifiEditor;

  @NonNull
  public final LinearLayout wifiEncyption;

  @NonNull
  public final TextView wifiEncyptionType;

  @NonNull
  public final LinearLayout wifiHeadRow;

  /**
   * wifiName and wifiPassword are bound as EditText, so a layout that uses a plain TextView under
   * either id fails the cast in bind().
   */
  @NonNull
  public final EditText wifiName;

  @NonNull
  public final TextView wifiNameCaption;

  @NonNull
  public final EditText wifiPassword;

  @NonNull
  public final TextView wifiPasswordCaption;

  @NonNull
  public final LinearLayout wifiPasswordLayout;

  @NonNull
  public final View wifiPasswordLine;

  @NonNull
  public final LinearLayout wifiSignalStrength;

  /**
   * Distinct from the three band-suffixed TextViews that follow; all four are required.
   */
  @NonNull
  public final TextView wifiSignalStrengthType;

  @NonNull
  public final TextView wifiSignalStrengthType24g;

  @NonNull
  public final TextView wifiSignalStrengthType5g;

  @NonNull
  public final TextView wifiSignalStrengthType5g2;

  /**
   * wifiSsidSwitch and wifiSwitch share the SlidingButton type, so a mixed-up id would bind the
   * wrong control without any cast error.
   */
  @NonNull
  public final SlidingButton wifiSsidSwitch;

  @NonNull
  public final SlidingButton wifiSwitch;

  /**
   * wifiSwitchHint and wifiSwitchMeshTip are checked last in bind(), so a layout missing only
   * these passes every other lookup before failing.
   */
  @NonNull
  public final TextView wifiSwitchHint;

  @NonNull
  public final TextView wifiSwitchMeshTip;

  /**
   * Private, so bind() is the only way to build an instance. Argument order must match the field
   * list exactly: many adjacent parameters share a type, so a swap would still compile.
   */
  private WifiItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout hiddenSsidItem, @NonNull TextView hideSsidCaption,
      @NonNull ToggleButton toggleWifiPassword, @NonNull LinearLayout wifiBsdSignalStrength24,
      @NonNull LinearLayout wifiBsdSignalStrength5, @NonNull LinearLayout wifiBsdSignalStrength51,
      @NonNull LinearLayout wifiControlBsd, @NonNull LinearLayout wifiEditor,
      @NonNull LinearLayout wifiEncyption, @NonNull TextView wifiEncyptionType,
      @NonNull LinearLayout wifiHeadRow, @NonNull EditText wifiName,
      @NonNull TextView wifiNameCaption, @NonNull EditText wifiPassword,
      @NonNull TextView wifiPasswordCaption, @NonNull LinearLayout wifiPasswordLayout,
      @NonNull View wifiPasswordLine, @NonNull LinearLayout wifiSignalStrength,
      @NonNull TextView wifiSignalStrengthType, @NonNull TextView wifiSignalStrengthType24g,
      @NonNull TextView wifiSignalStrengthType5g, @NonNull TextView wifiSignalStrengthType5g2,
      @NonNull SlidingButton wifiSsidSwitch, @NonNull SlidingButton wifiSwitch,
      @NonNull TextView wifiSwitchHint, @NonNull TextView wifiSwitchMeshTip) {
    this.rootView = rootView;
    this.hiddenSsidItem = hiddenSsidItem;
    this.hideSsidCaption = hideSsidCaption;
    this.toggleWifiPassword = toggleWifiPassword;
    this.wifiBsdSignalStrength24 = wifiBsdSignalStrength24;
    this.wifiBsdSignalStrength5 = wifiBsdSignalStrength5;
    this.wifiBsdSignalStrength51 = wifiBsdSignalStrength51;
    this.wifiControlBsd = wifiControlBsd;
    this.wifiEditor = wifiEditor;
    this.wifiEncyption = wifiEncyption;
    this.wifiEncyptionType = wifiEncyptionType;
    this.wifiHeadRow = wifiHeadRow;
    this.wifiName = wifiName;
    this.wifiNameCaption = wifiNameCaption;
    this.wifiPassword = wifiPassword;
    this.wifiPasswordCaption = wifiPasswordCaption;
    this.wifiPasswordLayout = wifiPasswordLayout;
    this.wifiPasswordLine = wifiPasswordLine;
    this.wifiSignalStrength = wifiSignalStrength;
    this.wifiSignalStrengthType = wifiSignalStrengthType;
    this.wifiSignalStrengthType24g = wifiSignalStrengthType24g;
    this.wifiSignalStrengthType5g = wifiSignalStrengthType5g;
    this.wifiSignalStrengthType5g2 = wifiSignalStrengthType5g2;
    this.wifiSsidSwitch = wifiSsidSwitch;
    this.wifiSwitch = wifiSwitch;
    this.wifiSwitchHint = wifiSwitchHint;
    this.wifiSwitchMeshTip = wifiSwitchMeshTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind() cast from its argument.
    return rootView;
  }

  @NonNull
  public static WifiItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-specific layout parameters and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater uses parent only for layout parameters. Attaching
    // happens below and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.wifi_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind() runs on the fresh root whether or not it was attached; attaching first does not
    // change what the lookups find.
    return bind(root);
  }

  @NonNull
  public static WifiItemViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup. When a lookup yields null and breaks out of this block,
    // id names the missing view, and later views are not searched.
    missingId: {
      id = R.id.hidden_ssid_item;
      LinearLayout hiddenSsidItem = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (hiddenSsidItem == null) {
        break missingId;
      }

      id = R.id.hide_ssid_caption;
      TextView hideSsidCaption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hideSsidCaption == null) {
        break missingId;
      }

      id = R.id.toggle_wifi_password;
      ToggleButton toggleWifiPassword = (ToggleButton) ViewBindings.findChildViewById(rootView, id);
      if (toggleWifiPassword == null) {
        break missingId;
      }

      id = R.id.wifi_bsd_signal_strength_24;
      LinearLayout wifiBsdSignalStrength24 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wifiBsdSignalStrength24 == null) {
        break missingId;
      }

      id = R.id.wifi_bsd_signal_strength_5;
      LinearLayout wifiBsdSignalStrength5 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wifiBsdSignalStrength5 == null) {
        break missingId;
      }

      id = R.id.wifi_bsd_signal_strength_51;
      LinearLayout wifiBsdSignalStrength51 = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wifiBsdSignalStrength51 == null) {
        break missingId;
      }

      id = R.id.wifi_control_bsd;
      LinearLayout wifiControlBsd = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wifiControlBsd == null) {
        break missingId;
      }

      id = R.id.wifi_editor;
      LinearLayout wifiEditor = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wifiEditor == null) {
        break missingId;
      }

      id = R.id.wifi_encyption;
      LinearLayout wifiEncyption = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wifiEncyption == null) {
        break missingId;
      }

      id = R.id.wifi_encyption_type;
      TextView wifiEncyptionType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wifiEncyptionType == null) {
        break missingId;
      }

      id = R.id.wifi_head_row;
      LinearLayout wifiHeadRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wifiHeadRow == null) {
        break missingId;
      }

      id = R.id.wifi_name;
      EditText wifiName = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (wifiName == null) {
        break missingId;
      }

      id = R.id.wifi_name_caption;
      TextView wifiNameCaption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wifiNameCaption == null) {
        break missingId;
      }

      id = R.id.wifi_password;
      EditText wifiPassword = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (wifiPassword == null) {
        break missingId;
      }

      id = R.id.wifi_password_caption;
      TextView wifiPasswordCaption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wifiPasswordCaption == null) {
        break missingId;
      }

      id = R.id.wifi_password_layout;
      LinearLayout wifiPasswordLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wifiPasswordLayout == null) {
        break missingId;
      }

      id = R.id.wifi_password_line;
      // No cast here because the field type is View, so any view class with this id is accepted;
      // its presence is still required.
      View wifiPasswordLine = ViewBindings.findChildViewById(rootView, id);
      if (wifiPasswordLine == null) {
        break missingId;
      }

      id = R.id.wifi_signal_strength;
      LinearLayout wifiSignalStrength = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (wifiSignalStrength == null) {
        break missingId;
      }

      id = R.id.wifi_signal_strength_type;
      TextView wifiSignalStrengthType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wifiSignalStrengthType == null) {
        break missingId;
      }

      id = R.id.wifi_signal_strength_type_24g;
      TextView wifiSignalStrengthType24g = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wifiSignalStrengthType24g == null) {
        break missingId;
      }

      id = R.id.wifi_signal_strength_type_5g;
      TextView wifiSignalStrengthType5g = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wifiSignalStrengthType5g == null) {
        break missingId;
      }

      id = R.id.wifi_signal_strength_type_5g2;
      TextView wifiSignalStrengthType5g2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wifiSignalStrengthType5g2 == null) {
        break missingId;
      }

      id = R.id.wifi_ssid_switch;
      SlidingButton wifiSsidSwitch = (SlidingButton) ViewBindings.findChildViewById(rootView, id);
      if (wifiSsidSwitch == null) {
        break missingId;
      }

      id = R.id.wifi_switch;
      SlidingButton wifiSwitch = (SlidingButton) ViewBindings.findChildViewById(rootView, id);
      if (wifiSwitch == null) {
        break missingId;
      }

      id = R.id.wifi_switch_hint;
      TextView wifiSwitchHint = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wifiSwitchHint == null) {
        break missingId;
      }

      id = R.id.wifi_switch_mesh_tip;
      TextView wifiSwitchMeshTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wifiSwitchMeshTip == null) {
        break missingId;
      }

      // Reached only after all twenty-six lookups succeeded; the arguments follow the
      // constructor's order, which matches the lookup order above.
      return new WifiItemViewBinding((LinearLayout) rootView, hiddenSsidItem, hideSsidCaption,
          toggleWifiPassword, wifiBsdSignalStrength24, wifiBsdSignalStrength5,
          wifiBsdSignalStrength51, wifiControlBsd, wifiEditor, wifiEncyption, wifiEncyptionType,
          wifiHeadRow, wifiName, wifiNameCaption, wifiPassword, wifiPasswordCaption,
          wifiPasswordLayout, wifiPasswordLine, wifiSignalStrength, wifiSignalStrengthType,
          wifiSignalStrengthType24g, wifiSignalStrengthType5g, wifiSignalStrengthType5g2,
          wifiSsidSwitch, wifiSwitch, wifiSwitchHint, wifiSwitchMeshTip);
    }
    // Example: if wifi_name were absent, the eleven lookups before it would succeed and id would
    // be R.id.wifi_name. The message would then read "Missing required view with ID:
    // <package>:id/wifi_name". A view that is present but of the wrong class throws
    // ClassCastException at its cast instead and never reaches here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
