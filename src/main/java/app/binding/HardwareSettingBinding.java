/*
 * Binds a settings layout rooted in a LinearLayout: a custom title, description and switch widget
 * plus six LinearLayout rows are looked up by ID and kept as final public fields. The two inflate
 * overloads inflate the layout and pass its root to bind, while bind alone serves a tree inflated
 * elsewhere. bind checks the seven IDs in the same order as the fields and stops at the first
 * absent one, reporting it through a NullPointerException. A binding that is returned always holds
 * seven non-null views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;

public final class HardwareSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * bind only checks that a view with this ID exists. The result of the generic lookup is cast to
   * this field's type at the assignment, so a view of another class under this ID would fail there
   * with ClassCastException.
   */
  @NonNull
  public final TitleDescriptionAndSwitcher ledSwitcher;

  @NonNull
  public final LinearLayout llLedOtherView;

  @NonNull
  public final LinearLayout settingAdmin;

  @NonNull
  public final LinearLayout settingRecovery;

  @NonNull
  public final LinearLayout settingTimezone;

  @NonNull
  public final LinearLayout settingUpdate;

  @NonNull
  public final LinearLayout settingUsb30;

  private HardwareSettingBinding(@NonNull LinearLayout root,
      @NonNull TitleDescriptionAndSwitcher ledSwitcher, @NonNull LinearLayout llLedOtherView,
      @NonNull LinearLayout settingAdmin, @NonNull LinearLayout settingRecovery,
      @NonNull LinearLayout settingTimezone, @NonNull LinearLayout settingUpdate,
      @NonNull LinearLayout settingUsb30) {
    this.root = root;
    this.ledSwitcher = ledSwitcher;
    this.llLedOtherView = llLedOtherView;
    this.settingAdmin = settingAdmin;
    this.settingRecovery = settingRecovery;
    this.settingTimezone = settingTimezone;
    this.settingUpdate = settingUpdate;
    this.settingUsb30 = settingUsb30;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static HardwareSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HardwareSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params, never attaching. The manual addView
    // below depends on parent being non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.hardware_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HardwareSettingBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with id holding that view's ID.
    int id;
    // Example: if setting_admin is absent but the two views before it exist, id ends as
    // R.id.setting_admin. The four rows after it are never looked up.
    missingId: {
      id = R.id.led_switcher;
      TitleDescriptionAndSwitcher ledSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (ledSwitcher == null) {
        break missingId;
      }

      id = R.id.ll_led_other_view;
      LinearLayout llLedOtherView = ViewBindings.findChildViewById(rootView, id);
      if (llLedOtherView == null) {
        break missingId;
      }

      id = R.id.setting_admin;
      LinearLayout settingAdmin = ViewBindings.findChildViewById(rootView, id);
      if (settingAdmin == null) {
        break missingId;
      }

      id = R.id.setting_recovery;
      LinearLayout settingRecovery = ViewBindings.findChildViewById(rootView, id);
      if (settingRecovery == null) {
        break missingId;
      }

      id = R.id.setting_timezone;
      LinearLayout settingTimezone = ViewBindings.findChildViewById(rootView, id);
      if (settingTimezone == null) {
        break missingId;
      }

      id = R.id.setting_update;
      LinearLayout settingUpdate = ViewBindings.findChildViewById(rootView, id);
      if (settingUpdate == null) {
        break missingId;
      }

      id = R.id.setting_usb30;
      LinearLayout settingUsb30 = ViewBindings.findChildViewById(rootView, id);
      if (settingUsb30 == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout. Arguments follow the constructor's
      // parameter order.
      return new HardwareSettingBinding((LinearLayout) rootView, ledSwitcher, llLedOtherView,
          settingAdmin, settingRecovery, settingTimezone, settingUpdate, settingUsb30);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
