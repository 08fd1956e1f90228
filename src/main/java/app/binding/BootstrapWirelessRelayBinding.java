/*
 * Gives typed, final access to the 22 child views of the bootstrap wireless relay layout. These
 * are six relay-prefixed views, four views for the 5g and 5g2 SSID entries, five admin-prefixed
 * views, and seven plain wifi views: input container, password editor and toggle, SSID editor and
 * prompt, button and error. inflate inflates the layout and hands the root to bind, and callers
 * holding an inflated view may call bind directly. bind looks up every view in a fixed order and
 * returns a binding only when all are present; otherwise it throws, naming the first absent ID.
 * The binding stores references only, holds no other state and never changes after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

/**
 * Instances come only from bind through the private constructor. Every field is therefore non-null
 * and of the declared class.
 */
public final class BootstrapWirelessRelayBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it as a LinearLayout rather than a
   * plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Six fields, this one included, are LinearLayouts. bind casts each one to that class, so
   * turning one of these containers into another ViewGroup in the layout makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout bootstrapWirelessRelayWifiInputContainer;

  @NonNull
  public final LinearLayout bootstrapWirelessRelayWifiPasswordContainer;

  /**
   * The relay and plain wifi groups each have their own password editor and toggle under separate
   * IDs. Code must pick the field for the group it means, and bind requires both sets to exist.
   */
  @NonNull
  public final EditText bootstrapWirelessRelayWifiPasswordEditor;

  @NonNull
  public final ToggleButton bootstrapWirelessRelayWifiPasswordToggle;

  /**
   * Typed as plain View, the only such field here. Any widget class under this ID passes bind, and
   * only its absence fails.
   */
  @NonNull
  public final View bootstrapWirelessRelayWifiSeparatorLine;

  @NonNull
  public final TextView bootstrapWirelessRelayWifiSsidText;

  @NonNull
  public final LinearLayout bootstrapWirelessWifi5g2SsidContainer;

  @NonNull
  public final EditText bootstrapWirelessWifi5g2SsidEditor;

  @NonNull
  public final LinearLayout bootstrapWirelessWifi5gSsidContainer;

  @NonNull
  public final EditText bootstrapWirelessWifi5gSsidEditor;

  /**
   * The only CheckBox field. bind also requires the separately named checkbox container, so a
   * layout holding the checkbox without that container still fails.
   */
  @NonNull
  public final CheckBox bootstrapWirelessWifiAdminCheckbox;

  @NonNull
  public final LinearLayout bootstrapWirelessWifiAdminCheckboxContainer;

  @NonNull
  public final EditText bootstrapWirelessWifiAdminPasswordEditor;

  @NonNull
  public final ToggleButton bootstrapWirelessWifiAdminPasswordToggle;

  @NonNull
  public final TextView bootstrapWirelessWifiAdminTipTv;

  /**
   * Bound as a TextView despite its name. The check in bind accepts any TextView subclass, so a
   * Button in the layout also satisfies it.
   */
  @NonNull
  public final TextView bootstrapWirelessWifiButton;

  @NonNull
  public final TextView bootstrapWirelessWifiError;

  @NonNull
  public final LinearLayout bootstrapWirelessWifiInputContainer;

  @NonNull
  public final EditText bootstrapWirelessWifiPasswordEditor;

  @NonNull
  public final ToggleButton bootstrapWirelessWifiPasswordToggle;

  @NonNull
  public final EditText bootstrapWirelessWifiSsidEditor;

  @NonNull
  public final TextView bootstrapWirelessWifiSsidPrompt;

  /**
   * Parameters are positional, and several share a type (six LinearLayouts, five EditTexts, five
   * TextViews, four ToggleButtons). The call in bind must therefore list the views in exactly this
   * order, since a swap between same-typed views compiles without complaint.
   */
  private BootstrapWirelessRelayBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bootstrapWirelessRelayWifiInputContainer,
      @NonNull LinearLayout bootstrapWirelessRelayWifiPasswordContainer,
      @NonNull EditText bootstrapWirelessRelayWifiPasswordEditor,
      @NonNull ToggleButton bootstrapWirelessRelayWifiPasswordToggle,
      @NonNull View bootstrapWirelessRelayWifiSeparatorLine,
      @NonNull TextView bootstrapWirelessRelayWifiSsidText,
      @NonNull LinearLayout bootstrapWirelessWifi5g2SsidContainer,
      @NonNull EditText bootstrapWirelessWifi5g2SsidEditor,
      @NonNull LinearLayout bootstrapWirelessWifi5gSsidContainer,
      @NonNull EditText bootstrapWirelessWifi5gSsidEditor,
      @NonNull CheckBox bootstrapWirelessWifiAdminCheckbox,
      @NonNull LinearLayout bootstrapWirelessWifiAdminCheckboxContainer,
      @NonNull EditText bootstrapWirelessWifiAdminPasswordEditor,
      @NonNull ToggleButton bootstrapWirelessWifiAdminPasswordToggle,
      @NonNull TextView bootstrapWirelessWifiAdminTipTv,
      @NonNull TextView bootstrapWirelessWifiButton,
      @NonNull TextView bootstrapWirelessWifiError,
      @NonNull LinearLayout bootstrapWirelessWifiInputContainer,
      @NonNull EditText bootstrapWirelessWifiPasswordEditor,
      @NonNull ToggleButton bootstrapWirelessWifiPasswordToggle,
      @NonNull EditText bootstrapWirelessWifiSsidEditor,
      @NonNull TextView bootstrapWirelessWifiSsidPrompt) {
    this.rootView = rootView;
    this.bootstrapWirelessRelayWifiInputContainer = bootstrapWirelessRelayWifiInputContainer;
    this.bootstrapWirelessRelayWifiPasswordContainer = bootstrapWirelessRelayWifiPasswordContainer;
    this.bootstrapWirelessRelayWifiPasswordEditor = bootstrapWirelessRelayWifiPasswordEditor;
    this.bootstrapWirelessRelayWifiPasswordToggle = bootstrapWirelessRelayWifiPasswordToggle;
    this.bootstrapWirelessRelayWifiSeparatorLine = bootstrapWirelessRelayWifiSeparatorLine;
    this.bootstrapWirelessRelayWifiSsidText = bootstrapWirelessRelayWifiSsidText;
    this.bootstrapWirelessWifi5g2SsidContainer = bootstrapWirelessWifi5g2SsidContainer;
    this.bootstrapWirelessWifi5g2SsidEditor = bootstrapWirelessWifi5g2SsidEditor;
    this.bootstrapWirelessWifi5gSsidContainer = bootstrapWirelessWifi5gSsidContainer;
    this.bootstrapWirelessWifi5gSsidEditor = bootstrapWirelessWifi5gSsidEditor;
    this.bootstrapWirelessWifiAdminCheckbox = bootstrapWirelessWifiAdminCheckbox;
    this.bootstrapWirelessWifiAdminCheckboxContainer = bootstrapWirelessWifiAdminCheckboxContainer;
    this.bootstrapWirelessWifiAdminPasswordEditor = bootstrapWirelessWifiAdminPasswordEditor;
    this.bootstrapWirelessWifiAdminPasswordToggle = bootstrapWirelessWifiAdminPasswordToggle;
    this.bootstrapWirelessWifiAdminTipTv = bootstrapWirelessWifiAdminTipTv;
    this.bootstrapWirelessWifiButton = bootstrapWirelessWifiButton;
    this.bootstrapWirelessWifiError = bootstrapWirelessWifiError;
    this.bootstrapWirelessWifiInputContainer = bootstrapWirelessWifiInputContainer;
    this.bootstrapWirelessWifiPasswordEditor = bootstrapWirelessWifiPasswordEditor;
    this.bootstrapWirelessWifiPasswordToggle = bootstrapWirelessWifiPasswordToggle;
    this.bootstrapWirelessWifiSsidEditor = bootstrapWirelessWifiSsidEditor;
    this.bootstrapWirelessWifiSsidPrompt = bootstrapWirelessWifiSsidPrompt;
  }

  /**
   * Returns the same root passed to bind. Attaching it to a container is left to the caller or to
   * inflate.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent. The root gets no layout params from a container and is not attached.
   */
  @NonNull
  public static BootstrapWirelessRelayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and a non-null parent only supplies layout params.
   * With attachToParent true the root is added through parent.addView, so parent must then be
   * non-null or that call throws NullPointerException.
   */
  @NonNull
  public static BootstrapWirelessRelayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bootstrap_wireless_relay_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BootstrapWirelessRelayBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a failed lookup it still names the missing view for the
    // error message.
    int id;
    // Any break jumps past the return to the throw below. Reaching the end of the block returns
    // the finished binding.
    missingId: {
      // Lookups run in ID name order, and the first absent one stops the scan. If both this ID and
      // the error ID are missing, only this one is reported.
      id = R.id.bootstrap_wireless_relay_wifi_input_container;
      LinearLayout bootstrapWirelessRelayWifiInputContainer = ViewBindings.findChildViewById(rootView, R.id.bootstrap_wireless_relay_wifi_input_container);
      if (bootstrapWirelessRelayWifiInputContainer == null) {
        break missingId;
      }

      id = R.id.bootstrap_wireless_relay_wifi_password_container;
      LinearLayout bootstrapWirelessRelayWifiPasswordContainer = ViewBindings.findChildViewById(rootView, R.id.bootstrap_wireless_relay_wifi_password_container);
      if (bootstrapWirelessRelayWifiPasswordContainer == null) {
        break missingId;
      }

      // The relay password editor is checked here and the plain one later, each as its own
      // required ID.
      id = R.id.bootstrap_wireless_relay_wifi_password_editor;
      EditText bootstrapWirelessRelayWifiPasswordEditor = ViewBindings.findChildViewById(rootView, R.id.bootstrap_wireless_relay_wifi_password_editor);
      if (bootstrapWirelessRelayWifiPasswordEditor == null) {
        break missingId;
      }

      id = R.id.bootstrap_wireless_relay_wifi_password_toggle;
      ToggleButton bootstrapWirelessRelayWifiPasswordToggle = ViewBindings.findChildViewById(rootView, R.id.bootstrap_wireless_relay_wifi_password_toggle);
      if (bootstrapWirelessRelayWifiPasswordToggle == null) {
        break missingId;
      }

      id = R.id.bootstrap_wireless_relay_wifi_separator_line;
      // Unlike the other locals this one is View, so no class check happens and only a null result
      // fails.
      View bootstrapWirelessRelayWifiSeparatorLine = ViewBindings.findChildViewById(rootView, R.id.bootstrap_wireless_relay_wifi_separator_line);
      if (bootstrapWirelessRelayWifiSeparatorLine == null) {
        break missingId;
      }

      id = R.id.bootstrap_wireless_relay_wifi_ssid_text;
      TextView bootstrapWirelessRelayWifiSsidText = ViewBindings.findChildViewById(rootView, R.id.bootstrap_wireless_relay_wifi_ssid_text);
      if (bootstrapWirelessRelayWifiSsidText == null) {
        break missingId;
      }

      // The 5g2 lookups come before the 5g ones because ID names are scanned in sort order. A
      // layout missing both reports the 5g2 container first.
      id = R.id.bootstrap_wireless_wifi_5g2_ssid_container;
      LinearLayout bootstrapWirelessWifi5g2SsidContainer = ViewBindings.findChildViewById(rootView, R.id.bootstrap_wireless_wifi_5g2_ssid_container);
      if (bootstrapWirelessWifi5g2SsidContainer == null) {
        break missingId;
      }

      id = R.id.bootstrap_wireless_wifi_5g2_ssid_editor;
      EditText bootstrapWirelessWifi5g2SsidEditor = ViewBindings.findChildViewById(rootView, R.id.bootstrap_wireless_wifi_5g2_ssid_editor);
      if (bootstrapWirelessWifi5g2SsidEditor == null) {
        break missingId;
      }

      id = R.id.bootstrap_wireless_wifi_5g_ssid_container;
      LinearLayout bootstrapWirelessWifi5gSsidContainer = ViewBindings.findChildViewById(rootView, R.id.bootstrap_wireless_wifi_5g_ssid_container);
      if (bootstrapWirelessWifi5gSsidContainer == null) {
        break missingId;
      }

      id = R.id.bootstrap_wireless_wifi_5g_ssid_editor;
      EditText bootstrapWirelessWifi5gSsidEditor = ViewBindings.findChildViewById(rootView, R.id.bootstrap_wireless_wifi_5g_ssid_editor);
      if (bootstrapWirelessWifi5gSsidEditor == null) {
        break missingId;
      }

      // The checkbox and its container are separate lookups, so either one alone can be the
      // reported missing ID.
      id = R.id.bootstrap_wireless_wifi_admin_checkbox;
      CheckBox bootstrapWirelessWifiAdminCheckbox = ViewBindings.findChildViewById(rootView, R.id.bootstrap_wireless_wifi_admin_checkbox);
      if (bootstrapWirelessWifiAdminCheckbox == null) {
        break missingId;
      }

      id = R.id.bootstrap_wireless_wifi_admin_checkbox_container;
      LinearLayout bootstrapWirelessWifiAdminCheckboxContainer = ViewBindings.findChildViewById(rootView, R.id.bootstrap_wireless_wifi_admin_checkbox_container);
      if (bootstrapWirelessWifiAdminCheckboxContainer == null) {
        break missingId;
      }

      id = R.id.bootstrap_wireless_wifi_admin_password_editor;
      EditText bootstrapWirelessWifiAdminPasswordEditor = ViewBindings.findChildViewById(rootView, R.id.bootstrap_wireless_wifi_admin_password_editor);
      if (bootstrapWirelessWifiAdminPasswordEditor == null) {
        break missingId;
      }

      id = R.id.bootstrap_wireless_wifi_admin_password_toggle;
      ToggleButton bootstrapWirelessWifiAdminPasswordToggle = ViewBindings.findChildViewById(rootView, R.id.bootstrap_wireless_wifi_admin_password_toggle);
      if (bootstrapWirelessWifiAdminPasswordToggle == null) {
        break missingId;
      }

      id = R.id.bootstrap_wireless_wifi_admin_tip_tv;
      TextView bootstrapWirelessWifiAdminTipTv = ViewBindings.findChildViewById(rootView, R.id.bootstrap_wireless_wifi_admin_tip_tv);
      if (bootstrapWirelessWifiAdminTipTv == null) {
        break missingId;
      }

      id = R.id.bootstrap_wireless_wifi_button;
      // A TextView local accepts any TextView subclass here, but a view of another class under
      // this ID throws ClassCastException.
      TextView bootstrapWirelessWifiButton = ViewBindings.findChildViewById(rootView, R.id.bootstrap_wireless_wifi_button);
      if (bootstrapWirelessWifiButton == null) {
        break missingId;
      }

      id = R.id.bootstrap_wireless_wifi_error;
      TextView bootstrapWirelessWifiError = ViewBindings.findChildViewById(rootView, R.id.bootstrap_wireless_wifi_error);
      if (bootstrapWirelessWifiError == null) {
        break missingId;
      }

      id = R.id.bootstrap_wireless_wifi_input_container;
      LinearLayout bootstrapWirelessWifiInputContainer = ViewBindings.findChildViewById(rootView, R.id.bootstrap_wireless_wifi_input_container);
      if (bootstrapWirelessWifiInputContainer == null) {
        break missingId;
      }

      // Checked even though the relay password editor was already found; both must exist for bind
      // to succeed.
      id = R.id.bootstrap_wireless_wifi_password_editor;
      EditText bootstrapWirelessWifiPasswordEditor = ViewBindings.findChildViewById(rootView, R.id.bootstrap_wireless_wifi_password_editor);
      if (bootstrapWirelessWifiPasswordEditor == null) {
        break missingId;
      }

      id = R.id.bootstrap_wireless_wifi_password_toggle;
      ToggleButton bootstrapWirelessWifiPasswordToggle = ViewBindings.findChildViewById(rootView, R.id.bootstrap_wireless_wifi_password_toggle);
      if (bootstrapWirelessWifiPasswordToggle == null) {
        break missingId;
      }

      id = R.id.bootstrap_wireless_wifi_ssid_editor;
      EditText bootstrapWirelessWifiSsidEditor = ViewBindings.findChildViewById(rootView, R.id.bootstrap_wireless_wifi_ssid_editor);
      if (bootstrapWirelessWifiSsidEditor == null) {
        break missingId;
      }

      id = R.id.bootstrap_wireless_wifi_ssid_prompt;
      TextView bootstrapWirelessWifiSsidPrompt = ViewBindings.findChildViewById(rootView, R.id.bootstrap_wireless_wifi_ssid_prompt);
      if (bootstrapWirelessWifiSsidPrompt == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root class throws
      // ClassCastException.
      return new BootstrapWirelessRelayBinding((LinearLayout) rootView,
          bootstrapWirelessRelayWifiInputContainer, bootstrapWirelessRelayWifiPasswordContainer,
          bootstrapWirelessRelayWifiPasswordEditor, bootstrapWirelessRelayWifiPasswordToggle,
          bootstrapWirelessRelayWifiSeparatorLine, bootstrapWirelessRelayWifiSsidText,
          bootstrapWirelessWifi5g2SsidContainer, bootstrapWirelessWifi5g2SsidEditor,
          bootstrapWirelessWifi5gSsidContainer, bootstrapWirelessWifi5gSsidEditor,
          bootstrapWirelessWifiAdminCheckbox, bootstrapWirelessWifiAdminCheckboxContainer,
          bootstrapWirelessWifiAdminPasswordEditor, bootstrapWirelessWifiAdminPasswordToggle,
          bootstrapWirelessWifiAdminTipTv, bootstrapWirelessWifiButton, bootstrapWirelessWifiError,
          bootstrapWirelessWifiInputContainer, bootstrapWirelessWifiPasswordEditor,
          bootstrapWirelessWifiPasswordToggle, bootstrapWirelessWifiSsidEditor,
          bootstrapWirelessWifiSsidPrompt);
    }
    // getResourceName yields the package:type/entry form. For example, a missing error view gives
    // a message ending in id/bootstrap_wireless_wifi_error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
