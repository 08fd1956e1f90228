/*
 * Binds a settings layout with a LinearLayout root, exposing two TitleDescriptionAndButton rows
 * and an EditText. Both inflate overloads inflate the layout and hand the root to bind, which can
 * also be called on an existing view. bind resolves the three children in a fixed order and throws
 * on the first one missing, naming it by resource name, so an instance never carries a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndButton;

public final class GuestWifiSnsSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleDescriptionAndButton snsSettingAccount;

  @NonNull
  public final TitleDescriptionAndButton snsSettingClear;

  @NonNull
  public final EditText snsSettingSsid;

  private GuestWifiSnsSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TitleDescriptionAndButton snsSettingAccount,
      @NonNull TitleDescriptionAndButton snsSettingClear, @NonNull EditText snsSettingSsid) {
    this.rootView = rootView;
    this.snsSettingAccount = snsSettingAccount;
    this.snsSettingClear = snsSettingClear;
    this.snsSettingSsid = snsSettingSsid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestWifiSnsSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Behaves like the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestWifiSnsSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, this method keeps control of attaching while parent can still
    // supply layout params.
    View root = inflater.inflate(R.layout.guest_wifi_sns_setting_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestWifiSnsSettingBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.sns_setting_account;
      // The lookup result is assigned straight to the declared type, so a view of another class
      // under this id fails with ClassCastException rather than the missing-view error.
      TitleDescriptionAndButton snsSettingAccount = ViewBindings.findChildViewById(rootView, id);
      if (snsSettingAccount == null) {
        break missingId;
      }

      id = R.id.sns_setting_clear;
      TitleDescriptionAndButton snsSettingClear = ViewBindings.findChildViewById(rootView, id);
      if (snsSettingClear == null) {
        break missingId;
      }

      id = R.id.sns_setting_ssid;
      EditText snsSettingSsid = ViewBindings.findChildViewById(rootView, id);
      if (snsSettingSsid == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new GuestWifiSnsSettingBinding((LinearLayout) rootView, snsSettingAccount,
          snsSettingClear, snsSettingSsid);
    }
    // This line is reached only through break, with id naming the first absent child; for example,
    // sns_setting_clear when only the account row is found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
