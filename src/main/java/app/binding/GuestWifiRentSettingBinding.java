/*
 * Binds the guest-wifi rent settings screen, a ScrollView, to fifteen typed fields. These cover
 * six account TextViews, a switcher, three LimitSpeedView2 controls inside two LinearLayouts, a
 * charge header and ListView, and an EditText. inflate builds the view tree and hands it to bind.
 * bind resolves every id in a fixed order and builds the holder only when all are present;
 * otherwise it throws naming the first missing id. The private constructor just stores the
 * references, so bind and inflate are the only ways to obtain an instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.LimitSpeedView2;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class GuestWifiRentSettingBinding implements ViewBinding {
  @NonNull
  private final ScrollView root;

  /**
   * The six account fields drop the guest_wifi_setting_ prefix of their ids; for example, this one
   * is bound from guest_wifi_setting_account_mi_bind_tv.
   */
  @NonNull
  public final TextView accountMiBindTv;

  @NonNull
  public final TextView accountMiNameTv;

  @NonNull
  public final TextView accountMiTv;

  @NonNull
  public final TextView accountWechatBindTv;

  @NonNull
  public final TextView accountWechatNameTv;

  @NonNull
  public final TextView accountWechatTv;

  /**
   * This field is typed as the custom TitleDescriptionAndSwitcher, so bind fails with a
   * ClassCastException if the view carrying this id is of another class.
   */
  @NonNull
  public final TitleDescriptionAndSwitcher rentLimitSwitcher;

  @NonNull
  public final LinearLayout rentQosDeviceContainer;

  /**
   * The three LimitSpeedView2 fields are bound from the rent_qos_device_download,
   * rent_qos_device_up_and_down and rent_qos_device_upload ids respectively.
   */
  @NonNull
  public final LimitSpeedView2 rentQosDeviceDownload;

  @NonNull
  public final LimitSpeedView2 rentQosDeviceUpAndDown;

  @NonNull
  public final LimitSpeedView2 rentQosDeviceUpload;

  @NonNull
  public final LinearLayout rentQosLayout;

  @NonNull
  public final TextView rentSettingChargeHeader;

  @NonNull
  public final ListView rentSettingChargeList;

  /**
   * This field is an EditText rather than a TextView, so callers can read user input from it.
   */
  @NonNull
  public final EditText snsSettingSsid;

  /**
   * The constructor's parameters keep the full guest_wifi_setting_ names of the ids, while the
   * fields they are stored in use the shorter names; the mapping is one to one, in declaration
   * order.
   */
  private GuestWifiRentSettingBinding(@NonNull ScrollView rootView,
      @NonNull TextView guestWifiSettingAccountMiBindTv,
      @NonNull TextView guestWifiSettingAccountMiNameTv,
      @NonNull TextView guestWifiSettingAccountMiTv,
      @NonNull TextView guestWifiSettingAccountWechatBindTv,
      @NonNull TextView guestWifiSettingAccountWechatNameTv,
      @NonNull TextView guestWifiSettingAccountWechatTv,
      @NonNull TitleDescriptionAndSwitcher rentLimitSwitcher,
      @NonNull LinearLayout rentQosDeviceContainer, @NonNull LimitSpeedView2 rentQosDeviceDownload,
      @NonNull LimitSpeedView2 rentQosDeviceUpAndDown, @NonNull LimitSpeedView2 rentQosDeviceUpload,
      @NonNull LinearLayout rentQosLayout, @NonNull TextView rentSettingChargeHeader,
      @NonNull ListView rentSettingChargeList, @NonNull EditText snsSettingSsid) {
    this.root = rootView;
    this.accountMiBindTv = guestWifiSettingAccountMiBindTv;
    this.accountMiNameTv = guestWifiSettingAccountMiNameTv;
    this.accountMiTv = guestWifiSettingAccountMiTv;
    this.accountWechatBindTv = guestWifiSettingAccountWechatBindTv;
    this.accountWechatNameTv = guestWifiSettingAccountWechatNameTv;
    this.accountWechatTv = guestWifiSettingAccountWechatTv;
    this.rentLimitSwitcher = rentLimitSwitcher;
    this.rentQosDeviceContainer = rentQosDeviceContainer;
    this.rentQosDeviceDownload = rentQosDeviceDownload;
    this.rentQosDeviceUpAndDown = rentQosDeviceUpAndDown;
    this.rentQosDeviceUpload = rentQosDeviceUpload;
    this.rentQosLayout = rentQosLayout;
    this.rentSettingChargeHeader = rentSettingChargeHeader;
    this.rentSettingChargeList = rentSettingChargeList;
    this.snsSettingSsid = snsSettingSsid;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static GuestWifiRentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestWifiRentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so layout params match it, but attach is false so the inflated
    // ScrollView is the returned view.
    View root = inflater.inflate(R.layout.guest_wifi_rent_setting_fragment, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestWifiRentSettingBinding bind(@NonNull View rootView) {
    int id;
    // There are fifteen lookups, each guarded by a break, so id always ends on the first id that
    // is not found. For example, if every account view resolves but rent_limit_switcher does not,
    // the exception names rent_limit_switcher, and the QoS lookups after it never run.
    missingId: {
      id = R.id.guest_wifi_setting_account_mi_bind_tv;
      TextView guestWifiSettingAccountMiBindTv = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiSettingAccountMiBindTv == null) {
        break missingId;
      }

      id = R.id.guest_wifi_setting_account_mi_name_tv;
      TextView guestWifiSettingAccountMiNameTv = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiSettingAccountMiNameTv == null) {
        break missingId;
      }

      id = R.id.guest_wifi_setting_account_mi_tv;
      TextView guestWifiSettingAccountMiTv = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiSettingAccountMiTv == null) {
        break missingId;
      }

      id = R.id.guest_wifi_setting_account_wechat_bind_tv;
      TextView guestWifiSettingAccountWechatBindTv = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiSettingAccountWechatBindTv == null) {
        break missingId;
      }

      id = R.id.guest_wifi_setting_account_wechat_name_tv;
      TextView guestWifiSettingAccountWechatNameTv = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiSettingAccountWechatNameTv == null) {
        break missingId;
      }

      id = R.id.guest_wifi_setting_account_wechat_tv;
      TextView guestWifiSettingAccountWechatTv = ViewBindings.findChildViewById(rootView, id);
      if (guestWifiSettingAccountWechatTv == null) {
        break missingId;
      }

      id = R.id.rent_limit_switcher;
      TitleDescriptionAndSwitcher rentLimitSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (rentLimitSwitcher == null) {
        break missingId;
      }

      id = R.id.rent_qos_device_container;
      LinearLayout rentQosDeviceContainer = ViewBindings.findChildViewById(rootView, id);
      if (rentQosDeviceContainer == null) {
        break missingId;
      }

      id = R.id.rent_qos_device_download;
      LimitSpeedView2 rentQosDeviceDownload = ViewBindings.findChildViewById(rootView, id);
      if (rentQosDeviceDownload == null) {
        break missingId;
      }

      id = R.id.rent_qos_device_up_and_down;
      LimitSpeedView2 rentQosDeviceUpAndDown = ViewBindings.findChildViewById(rootView, id);
      if (rentQosDeviceUpAndDown == null) {
        break missingId;
      }

      id = R.id.rent_qos_device_upload;
      LimitSpeedView2 rentQosDeviceUpload = ViewBindings.findChildViewById(rootView, id);
      if (rentQosDeviceUpload == null) {
        break missingId;
      }

      id = R.id.rent_qos_layout;
      LinearLayout rentQosLayout = ViewBindings.findChildViewById(rootView, id);
      if (rentQosLayout == null) {
        break missingId;
      }

      id = R.id.rent_setting_charge_header;
      TextView rentSettingChargeHeader = ViewBindings.findChildViewById(rootView, id);
      if (rentSettingChargeHeader == null) {
        break missingId;
      }

      id = R.id.rent_setting_charge_list;
      ListView rentSettingChargeList = ViewBindings.findChildViewById(rootView, id);
      if (rentSettingChargeList == null) {
        break missingId;
      }

      id = R.id.sns_setting_ssid;
      EditText snsSettingSsid = ViewBindings.findChildViewById(rootView, id);
      if (snsSettingSsid == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. Swapping two of the same type,
      // such as the three LimitSpeedView2 controls, would compile but bind the wrong views. The
      // root must be a ScrollView for the cast to succeed.
      return new GuestWifiRentSettingBinding((ScrollView) rootView, guestWifiSettingAccountMiBindTv,
          guestWifiSettingAccountMiNameTv, guestWifiSettingAccountMiTv,
          guestWifiSettingAccountWechatBindTv, guestWifiSettingAccountWechatNameTv,
          guestWifiSettingAccountWechatTv, rentLimitSwitcher, rentQosDeviceContainer,
          rentQosDeviceDownload, rentQosDeviceUpAndDown, rentQosDeviceUpload, rentQosLayout,
          rentSettingChargeHeader, rentSettingChargeList, snsSettingSsid);
    }
    // Reached only by a break, this converts the failing id to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
