/*
 * Binds a settings layout with a LinearLayout root: inflate creates the tree, and bind resolves
 * the two title-description-button widgets, the edit field and the tip text, which the constructor
 * stores in public final fields. The lookups run in a fixed order and stop at the first absent id,
 * whose resource name becomes the exception message. If all four are found, the root is cast to a
 * LinearLayout, so a layout with any other root type fails with a ClassCastException instead.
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

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuestWifiBusinessSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleDescriptionAndButton businessSettingClear;

  @NonNull
  public final TitleDescriptionAndButton businessSettingDp;

  @NonNull
  public final EditText businessSettingSsid;

  @NonNull
  public final TextView businessSettingTip;

  private GuestWifiBusinessSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TitleDescriptionAndButton businessSettingClear,
      @NonNull TitleDescriptionAndButton businessSettingDp,
      @NonNull EditText businessSettingSsid, @NonNull TextView businessSettingTip) {
    this.rootView = rootView;
    this.businessSettingClear = businessSettingClear;
    this.businessSettingDp = businessSettingDp;
    this.businessSettingSsid = businessSettingSsid;
    this.businessSettingTip = businessSettingTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestWifiBusinessSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestWifiBusinessSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; attaching is done by hand next, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.guest_wifi_business_setting_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestWifiBusinessSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      // Lookups follow field order; if both business_setting_clear and business_setting_ssid were
      // absent, only business_setting_clear would be reported, because the first break ends the
      // search.
      id = R.id.business_setting_clear;
      TitleDescriptionAndButton businessSettingClear = ViewBindings.findChildViewById(rootView, id);
      if (businessSettingClear == null) {
        break missingId;
      }

      id = R.id.business_setting_dp;
      TitleDescriptionAndButton businessSettingDp = ViewBindings.findChildViewById(rootView, id);
      if (businessSettingDp == null) {
        break missingId;
      }

      id = R.id.business_setting_ssid;
      EditText businessSettingSsid = ViewBindings.findChildViewById(rootView, id);
      if (businessSettingSsid == null) {
        break missingId;
      }

      id = R.id.business_setting_tip;
      TextView businessSettingTip = ViewBindings.findChildViewById(rootView, id);
      if (businessSettingTip == null) {
        break missingId;
      }

      return new GuestWifiBusinessSettingBinding((LinearLayout) rootView, businessSettingClear,
          businessSettingDp, businessSettingSsid, businessSettingTip);
    }
    // getResourceName turns the int id into the package:type/entry form for the message; this line
    // is reached only after a break, so id always holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
