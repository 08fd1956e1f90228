/*
 * Binds the client-block settings screen. It has a LinearLayout root holding a title bar with
 * return and more ImageViews and a title TextView. It also holds several
 * TitleDescriptionStatusAndMore rows for block lists, block records and password security levels,
 * and one TitleDescriptionAndSwitcher row for the Wi-Fi block switch. Callers either inflate() the
 * layout, which then calls bind(), or pass an existing root to bind() directly. bind() resolves
 * all eleven child views in a fixed order and builds the binding only once every one is found, so
 * each public field is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClientBlockSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleDescriptionStatusAndMore blockDeviceBlackList;

  @NonNull
  public final TitleDescriptionStatusAndMore blockDeviceRecord;

  @NonNull
  public final TitleDescriptionStatusAndMore blockDeviceSecurityLevel;

  @NonNull
  public final TitleDescriptionStatusAndMore blockDeviceWhiteList;

  /**
   * The only row of switcher type; every other settings row here is a
   * TitleDescriptionStatusAndMore.
   */
  @NonNull
  public final TitleDescriptionAndSwitcher blockDeviceWifiBlockSwitch;

  @NonNull
  public final ImageView moreBtn;

  @NonNull
  public final ImageView returnBtn;

  @NonNull
  public final TitleDescriptionStatusAndMore routerManagementPasswordSecurityLevel;

  @NonNull
  public final TextView title;

  @NonNull
  public final FrameLayout titleBar;

  @NonNull
  public final TitleDescriptionStatusAndMore wifiPasswordSecurityLevel;

  /**
   * Private, so instances come only from bind(), which passes only views it has actually found.
   */
  private ClientBlockSettingBinding(@NonNull LinearLayout rootView,
      @NonNull TitleDescriptionStatusAndMore blockDeviceBlackList,
      @NonNull TitleDescriptionStatusAndMore blockDeviceRecord,
      @NonNull TitleDescriptionStatusAndMore blockDeviceSecurityLevel,
      @NonNull TitleDescriptionStatusAndMore blockDeviceWhiteList,
      @NonNull TitleDescriptionAndSwitcher blockDeviceWifiBlockSwitch, @NonNull ImageView moreBtn,
      @NonNull ImageView returnBtn,
      @NonNull TitleDescriptionStatusAndMore routerManagementPasswordSecurityLevel,
      @NonNull TextView title, @NonNull FrameLayout titleBar,
      @NonNull TitleDescriptionStatusAndMore wifiPasswordSecurityLevel) {
    this.rootView = rootView;
    this.blockDeviceBlackList = blockDeviceBlackList;
    this.blockDeviceRecord = blockDeviceRecord;
    this.blockDeviceSecurityLevel = blockDeviceSecurityLevel;
    this.blockDeviceWhiteList = blockDeviceWhiteList;
    this.blockDeviceWifiBlockSwitch = blockDeviceWifiBlockSwitch;
    this.moreBtn = moreBtn;
    this.returnBtn = returnBtn;
    this.routerManagementPasswordSecurityLevel = routerManagementPasswordSecurityLevel;
    this.title = title;
    this.titleBar = titleBar;
    this.wifiPasswordSecurityLevel = wifiPasswordSecurityLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientBlockSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientBlockSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToRoot false, so the inflater can size the root for that parent
    // without adding it. The explicit addView below does the attaching, and it needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.client_block_setting_activity_v3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientBlockSettingBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the declared order and stop at the first one that returns null. id then holds
    // that view's id for the error message below, so only one missing view is reported even if
    // several are absent.
    missingId: {
      id = R.id.block_device_black_list;
      TitleDescriptionStatusAndMore blockDeviceBlackList = (TitleDescriptionStatusAndMore) ViewBindings.findChildViewById(rootView, id);
      if (blockDeviceBlackList == null) {
        break missingId;
      }

      id = R.id.block_device_record;
      TitleDescriptionStatusAndMore blockDeviceRecord = (TitleDescriptionStatusAndMore) ViewBindings.findChildViewById(rootView, id);
      if (blockDeviceRecord == null) {
        break missingId;
      }

      id = R.id.block_device_security_level;
      TitleDescriptionStatusAndMore blockDeviceSecurityLevel = (TitleDescriptionStatusAndMore) ViewBindings.findChildViewById(rootView, id);
      if (blockDeviceSecurityLevel == null) {
        break missingId;
      }

      id = R.id.block_device_white_list;
      TitleDescriptionStatusAndMore blockDeviceWhiteList = (TitleDescriptionStatusAndMore) ViewBindings.findChildViewById(rootView, id);
      if (blockDeviceWhiteList == null) {
        break missingId;
      }

      id = R.id.block_device_wifi_block_switch;
      TitleDescriptionAndSwitcher blockDeviceWifiBlockSwitch = (TitleDescriptionAndSwitcher) ViewBindings.findChildViewById(rootView, id);
      if (blockDeviceWifiBlockSwitch == null) {
        break missingId;
      }

      id = R.id.more_btn;
      ImageView moreBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.return_btn;
      ImageView returnBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (returnBtn == null) {
        break missingId;
      }

      id = R.id.router_management_password_security_level;
      TitleDescriptionStatusAndMore routerManagementPasswordSecurityLevel = (TitleDescriptionStatusAndMore) ViewBindings.findChildViewById(rootView, id);
      if (routerManagementPasswordSecurityLevel == null) {
        break missingId;
      }

      // Unlike the other ids, title's id comes from the butterknife R class; the lookup itself
      // works the same way.
      id = butterknife.R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_bar;
      FrameLayout titleBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.wifi_password_security_level;
      TitleDescriptionStatusAndMore wifiPasswordSecurityLevel = (TitleDescriptionStatusAndMore) ViewBindings.findChildViewById(rootView, id);
      if (wifiPasswordSecurityLevel == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. A view found under an expected id but with
      // an unexpected class would already have thrown ClassCastException at its cast.
      return new ClientBlockSettingBinding((LinearLayout) rootView, blockDeviceBlackList,
          blockDeviceRecord, blockDeviceSecurityLevel, blockDeviceWhiteList,
          blockDeviceWifiBlockSwitch, moreBtn, returnBtn, routerManagementPasswordSecurityLevel,
          title, titleBar, wifiPasswordSecurityLevel);
    }
    // getResourceName turns the numeric id into a package:type/entry name. For example, if the
    // first five lookups succeed and more_btn is absent, the message is "Missing required view
    // with ID: <package>:id/more_btn".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
