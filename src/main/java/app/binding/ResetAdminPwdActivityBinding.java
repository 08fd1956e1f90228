/*
 * Binds the reset_admin_pwd_activity layout: two password EditText fields, a ToggleButton for
 * each, and a confirm TextView. The inflate overloads end in bind, which resolves the five ids in
 * a fixed order. It throws on the first missing id, and only after all five resolve does it cast
 * the root to LinearLayout. A returned binding therefore holds five non-null views plus the root.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ResetAdminPwdActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to id wifi_setting_confirm_btn. It is declared first here but is the constructor's last
   * argument, after the four input views.
   */
  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final ToggleButton toggleWifiPassword;

  @NonNull
  public final ToggleButton toggleWifiPasswordConfirm;

  @NonNull
  public final EditText wifiPassword;

  @NonNull
  public final EditText wifiPasswordConfirm;

  /**
   * Argument order follows bind's lookup order; mixing up the two ToggleButton or two EditText
   * arguments would compile but swap the fields.
   */
  private ResetAdminPwdActivityBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleButton toggleWifiPassword, @NonNull ToggleButton toggleWifiPasswordConfirm,
      @NonNull EditText wifiPassword, @NonNull EditText wifiPasswordConfirm,
      @NonNull TextView wifiSettingConfirmBtn) {
    this.rootView = rootView;
    this.toggleWifiPassword = toggleWifiPassword;
    this.toggleWifiPasswordConfirm = toggleWifiPasswordConfirm;
    this.wifiPassword = wifiPassword;
    this.wifiPasswordConfirm = wifiPasswordConfirm;
    this.confirmButton = wifiSettingConfirmBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetAdminPwdActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetAdminPwdActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives the layout's root and never parent; parent is used
    // only for layout params and, if requested, the addView below.
    View root = inflater.inflate(R.layout.reset_admin_pwd_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetAdminPwdActivityBinding bind(@NonNull View rootView) {
    int id;
    // Any break leaves the block with id set to the lookup that returned null, skipping the
    // return.
    missingId: {
      id = R.id.toggle_wifi_password;
      ToggleButton toggleWifiPassword = (ToggleButton) ViewBindings.findChildViewById(rootView, R.id.toggle_wifi_password);
      if (toggleWifiPassword == null) {
        break missingId;
      }

      id = R.id.toggle_wifi_password_confirm;
      ToggleButton toggleWifiPasswordConfirm = (ToggleButton) ViewBindings.findChildViewById(rootView, R.id.toggle_wifi_password_confirm);
      if (toggleWifiPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.wifi_password;
      EditText wifiPassword = (EditText) ViewBindings.findChildViewById(rootView, R.id.wifi_password);
      if (wifiPassword == null) {
        break missingId;
      }

      id = R.id.wifi_password_confirm;
      EditText wifiPasswordConfirm = (EditText) ViewBindings.findChildViewById(rootView, R.id.wifi_password_confirm);
      if (wifiPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.wifi_setting_confirm_btn;
      TextView wifiSettingConfirmBtn = (TextView) ViewBindings.findChildViewById(rootView, R.id.wifi_setting_confirm_btn);
      if (wifiSettingConfirmBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout; this cast runs only once all five children have been
      // found.
      return new ResetAdminPwdActivityBinding((LinearLayout) rootView, toggleWifiPassword,
          toggleWifiPasswordConfirm, wifiPassword, wifiPasswordConfirm, wifiSettingConfirmBtn);
    }
    // Example: if both toggles resolve but wifi_password is absent, id holds wifi_password when
    // the block is left, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
