/*
 * Exposes the guest_wifi_business_setting_activity layout as typed fields. inflate builds the view
 * tree, and bind finds five required children by ID and keeps them beside the LinearLayout root.
 * Only bind calls the private constructor, so every field refers to a view that was found. If the
 * first missing child is reached, or the root is not a LinearLayout, bind throws instead.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class GuestWifiBusinessSettingActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView guestWifiBusinessModeShop;

  @NonNull
  public final LinearLayout guestWifiBusinessModeShopSelect;

  /**
   * The field is typed as EditText, so the view under guest_wifi_business_mode_ssid must be an
   * EditText or a subclass. Otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final EditText guestWifiBusinessModeSsid;

  @NonNull
  public final TextView guestWifiBusinessSettingSaveButton;

  @NonNull
  public final TextView guestWifiBusinessSettingUnbindButton;

  private GuestWifiBusinessSettingActivityBinding(@NonNull LinearLayout root,
      @NonNull TextView guestWifiBusinessModeShop,
      @NonNull LinearLayout guestWifiBusinessModeShopSelect,
      @NonNull EditText guestWifiBusinessModeSsid,
      @NonNull TextView guestWifiBusinessSettingSaveButton,
      @NonNull TextView guestWifiBusinessSettingUnbindButton) {
    this.root = root;
    this.guestWifiBusinessModeShop = guestWifiBusinessModeShop;
    this.guestWifiBusinessModeShopSelect = guestWifiBusinessModeShopSelect;
    this.guestWifiBusinessModeSsid = guestWifiBusinessModeSsid;
    this.guestWifiBusinessSettingSaveButton = guestWifiBusinessSettingSaveButton;
    this.guestWifiBusinessSettingUnbindButton = guestWifiBusinessSettingUnbindButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static GuestWifiBusinessSettingActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root is detached and its layout params are not built
    // for any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestWifiBusinessSettingActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root for that parent without adding it.
    // addView below does the attaching, so it needs a non-null parent.
    View root = inflater.inflate(R.layout.guest_wifi_business_setting_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestWifiBusinessSettingActivityBinding bind(@NonNull View rootView) {
    // Any missing required child breaks out to the error below.
    int id;
    // Example trace: the first three children are present and the save button is absent. id is
    // then guest_wifi_business_setting_save_button when the block is left, the unbind button is
    // never looked up, and the message names the save button's ID.
    missingId: {
      id = R.id.guest_wifi_business_mode_shop;
      TextView guestWifiBusinessModeShop = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiBusinessModeShop == null) {
        break missingId;
      }

      id = R.id.guest_wifi_business_mode_shop_select;
      LinearLayout guestWifiBusinessModeShopSelect = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiBusinessModeShopSelect == null) {
        break missingId;
      }

      id = R.id.guest_wifi_business_mode_ssid;
      EditText guestWifiBusinessModeSsid = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiBusinessModeSsid == null) {
        break missingId;
      }

      id = R.id.guest_wifi_business_setting_save_button;
      TextView guestWifiBusinessSettingSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiBusinessSettingSaveButton == null) {
        break missingId;
      }

      id = R.id.guest_wifi_business_setting_unbind_button;
      TextView guestWifiBusinessSettingUnbindButton = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiBusinessSettingUnbindButton == null) {
        break missingId;
      }

      return new GuestWifiBusinessSettingActivityBinding((LinearLayout) rootView, guestWifiBusinessModeShop, guestWifiBusinessModeShopSelect, guestWifiBusinessModeSsid, guestWifiBusinessSettingSaveButton, guestWifiBusinessSettingUnbindButton);
    }
    // getResourceName turns id into its package:type/name string for the message, using rootView's
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
