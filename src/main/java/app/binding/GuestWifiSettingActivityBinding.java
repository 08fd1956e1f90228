/*
 * Wraps the view tree of the R.layout.guest_wifi_setting_activity layout in one object holding
 * typed references to its root LinearLayout and fourteen child views. Callers get an instance from
 * inflate, which builds the tree and hands it to bind, or from bind directly on a tree they
 * already have. bind looks up every child by id in a fixed order and throws on the first one
 * absent, so a constructed instance never holds a null view. After construction the references
 * never change.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;

public final class GuestWifiSettingActivityBinding implements ViewBinding {
  /**
   * Root of the bound tree; bind only succeeds when the root is a LinearLayout, because of the
   * cast it makes before construction.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is final and comes from the id whose snake_case name matches it, here
   * guest_wifi_setting_password_mode.
   */
  @NonNull
  public final LinearLayout guestWifiSettingPasswordMode;

  @NonNull
  public final TextView guestWifiSettingSaveButton;

  @NonNull
  public final LinearLayout guestWifiSettingSnsMode;

  @NonNull
  public final TextView guestWifiSettingUnbindButton;

  @NonNull
  public final LinearLayout passwordModeEncryptionContainer;

  @NonNull
  public final TextView passwordModeEncryptionType;

  @NonNull
  public final LinearLayout passwordModePasswordContainer;

  @NonNull
  public final EditText passwordModePasswordEditor;

  @NonNull
  public final ToggleButton passwordModePasswordToggle;

  @NonNull
  public final EditText passwordModeSsid;

  /**
   * Typed as a custom widget class; the generic lookup in bind is cast to this type on assignment,
   * so a view of another class under this id fails with ClassCastException there.
   */
  @NonNull
  public final TitleDescriptionAndSwitcher snsModeDirectRequest;

  @NonNull
  public final TitleDescriptionAndSwitcher snsModeShowHeader;

  @NonNull
  public final EditText snsModeSsid;

  @NonNull
  public final TextView snsModeTip;

  /**
   * Private so instances only come from bind, which has already checked every argument for null;
   * the constructor only stores them.
   */
  private GuestWifiSettingActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout guestWifiSettingPasswordMode,
      @NonNull TextView guestWifiSettingSaveButton,
      @NonNull LinearLayout guestWifiSettingSnsMode,
      @NonNull TextView guestWifiSettingUnbindButton,
      @NonNull LinearLayout passwordModeEncryptionContainer,
      @NonNull TextView passwordModeEncryptionType,
      @NonNull LinearLayout passwordModePasswordContainer,
      @NonNull EditText passwordModePasswordEditor, @NonNull ToggleButton passwordModePasswordToggle,
      @NonNull EditText passwordModeSsid,
      @NonNull TitleDescriptionAndSwitcher snsModeDirectRequest,
      @NonNull TitleDescriptionAndSwitcher snsModeShowHeader, @NonNull EditText snsModeSsid,
      @NonNull TextView snsModeTip) {
    this.rootView = rootView;
    this.guestWifiSettingPasswordMode = guestWifiSettingPasswordMode;
    this.guestWifiSettingSaveButton = guestWifiSettingSaveButton;
    this.guestWifiSettingSnsMode = guestWifiSettingSnsMode;
    this.guestWifiSettingUnbindButton = guestWifiSettingUnbindButton;
    this.passwordModeEncryptionContainer = passwordModeEncryptionContainer;
    this.passwordModeEncryptionType = passwordModeEncryptionType;
    this.passwordModePasswordContainer = passwordModePasswordContainer;
    this.passwordModePasswordEditor = passwordModePasswordEditor;
    this.passwordModePasswordToggle = passwordModePasswordToggle;
    this.passwordModeSsid = passwordModeSsid;
    this.snsModeDirectRequest = snsModeDirectRequest;
    this.snsModeShowHeader = snsModeShowHeader;
    this.snsModeSsid = snsModeSsid;
    this.snsModeTip = snsModeTip;
  }

  /**
   * Returns the root that bind received, narrowed to LinearLayout; each call gives the same
   * object.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflate(inflater, null, false): with no parent, the inflater has no container to
   * build layout params for the root, and nothing is attached.
   */
  @NonNull
  public static GuestWifiSettingActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestWifiSettingActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater create layout params suited to parent while
    // leaving the tree detached; attaching is done by hand below so bind receives the layout's own
    // root rather than parent.
    View root = inflater.inflate(R.layout.guest_wifi_setting_activity, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestWifiSettingActivityBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Each step sets id first, then breaks out on null, so the first missing view in this order is
    // the one reported; for example, if both the save button and the unbind button are absent,
    // only guest_wifi_setting_save_button appears in the message.
    missingId: {
      id = R.id.guest_wifi_setting_password_mode;
      LinearLayout guestWifiSettingPasswordMode = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiSettingPasswordMode == null) {
        break missingId;
      }

      id = R.id.guest_wifi_setting_save_button;
      TextView guestWifiSettingSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiSettingSaveButton == null) {
        break missingId;
      }

      id = R.id.guest_wifi_setting_sns_mode;
      LinearLayout guestWifiSettingSnsMode = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiSettingSnsMode == null) {
        break missingId;
      }

      id = R.id.guest_wifi_setting_unbind_button;
      TextView guestWifiSettingUnbindButton = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiSettingUnbindButton == null) {
        break missingId;
      }

      id = R.id.password_mode_encryption_container;
      LinearLayout passwordModeEncryptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordModeEncryptionContainer == null) {
        break missingId;
      }

      id = R.id.password_mode_encryption_type;
      TextView passwordModeEncryptionType = ViewBindings.findChildViewById(rootView, id);
      if (passwordModeEncryptionType == null) {
        break missingId;
      }

      id = R.id.password_mode_password_container;
      LinearLayout passwordModePasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordModePasswordContainer == null) {
        break missingId;
      }

      id = R.id.password_mode_password_editor;
      EditText passwordModePasswordEditor = ViewBindings.findChildViewById(rootView, id);
      if (passwordModePasswordEditor == null) {
        break missingId;
      }

      id = R.id.password_mode_password_toggle;
      ToggleButton passwordModePasswordToggle = ViewBindings.findChildViewById(rootView, id);
      if (passwordModePasswordToggle == null) {
        break missingId;
      }

      id = R.id.password_mode_ssid;
      EditText passwordModeSsid = ViewBindings.findChildViewById(rootView, id);
      if (passwordModeSsid == null) {
        break missingId;
      }

      id = R.id.sns_mode_direct_request;
      TitleDescriptionAndSwitcher snsModeDirectRequest = ViewBindings.findChildViewById(rootView, id);
      if (snsModeDirectRequest == null) {
        break missingId;
      }

      id = R.id.sns_mode_show_header;
      TitleDescriptionAndSwitcher snsModeShowHeader = ViewBindings.findChildViewById(rootView, id);
      if (snsModeShowHeader == null) {
        break missingId;
      }

      id = R.id.sns_mode_ssid;
      EditText snsModeSsid = ViewBindings.findChildViewById(rootView, id);
      if (snsModeSsid == null) {
        break missingId;
      }

      id = R.id.sns_mode_tip;
      TextView snsModeTip = ViewBindings.findChildViewById(rootView, id);
      if (snsModeTip == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeed; the cast to LinearLayout runs after them,
      // so a tree whose children all exist but whose root is another ViewGroup fails here with
      // ClassCastException instead of the missing-view error.
      return new GuestWifiSettingActivityBinding((LinearLayout) rootView,
          guestWifiSettingPasswordMode, guestWifiSettingSaveButton, guestWifiSettingSnsMode,
          guestWifiSettingUnbindButton, passwordModeEncryptionContainer, passwordModeEncryptionType,
          passwordModePasswordContainer, passwordModePasswordEditor, passwordModePasswordToggle,
          passwordModeSsid, snsModeDirectRequest, snsModeShowHeader, snsModeSsid, snsModeTip);
    }
    // Turns the failing integer id into its full resource name so the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
