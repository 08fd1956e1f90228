/*
 * Binds the client_block_setting_activity_v2 layout, rooted at a LinearLayout, to fourteen typed
 * child fields, six of them the app's TitleDescriptionStatusAndMore widget. Both inflate overloads
 * inflate without attaching, add the root to a parent only when asked, and pass it to bind. bind
 * looks up the IDs in a fixed order and builds the object through the private constructor only
 * when all fourteen are found. Otherwise it throws with the resource name of the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding for {@code R.layout.client_block_setting_activity_v2}. */
public final class ClientBlockSettingActivityV2Binding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  /**
   * Each TitleDescriptionStatusAndMore field needs the matching layout view to be of that class or
   * a subclass; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull public final TitleDescriptionStatusAndMore blockDeviceBlackList;

  @NonNull public final TitleDescriptionStatusAndMore blockDeviceRecord;

  @NonNull public final TitleDescriptionStatusAndMore blockDeviceSecurityLevel;

  @NonNull public final TitleDescriptionStatusAndMore blockDeviceWhiteList;

  @NonNull public final TextView blockWifiSwitcher;

  @NonNull public final RelativeLayout circleArea;

  @NonNull public final ImageView moreBtn;

  @NonNull public final ImageView protectingAnimationView;

  @NonNull public final ImageView returnBtn;

  @NonNull public final TitleDescriptionStatusAndMore routerManagementPasswordSecurityLevel;

  /**
   * Unlike every other field, this one is looked up with the title ID constant from butterknife.R
   * rather than the app's R class.
   */
  @NonNull public final TextView title;

  @NonNull public final FrameLayout titleBar;

  @NonNull public final RelativeLayout topArea;

  @NonNull public final TitleDescriptionStatusAndMore wifiPasswordSecurityLevel;

  /**
   * Private; only bind calls it, and only after confirming that all fourteen views exist.
   */
  private ClientBlockSettingActivityV2Binding(@NonNull LinearLayout rootView,
      @NonNull TitleDescriptionStatusAndMore blockDeviceBlackList,
      @NonNull TitleDescriptionStatusAndMore blockDeviceRecord,
      @NonNull TitleDescriptionStatusAndMore blockDeviceSecurityLevel,
      @NonNull TitleDescriptionStatusAndMore blockDeviceWhiteList,
      @NonNull TextView blockWifiSwitcher, @NonNull RelativeLayout circleArea,
      @NonNull ImageView moreBtn, @NonNull ImageView protectingAnimationView,
      @NonNull ImageView returnBtn,
      @NonNull TitleDescriptionStatusAndMore routerManagementPasswordSecurityLevel,
      @NonNull TextView title, @NonNull FrameLayout titleBar, @NonNull RelativeLayout topArea,
      @NonNull TitleDescriptionStatusAndMore wifiPasswordSecurityLevel) {
    this.rootView = rootView;
    this.blockDeviceBlackList = blockDeviceBlackList;
    this.blockDeviceRecord = blockDeviceRecord;
    this.blockDeviceSecurityLevel = blockDeviceSecurityLevel;
    this.blockDeviceWhiteList = blockDeviceWhiteList;
    this.blockWifiSwitcher = blockWifiSwitcher;
    this.circleArea = circleArea;
    this.moreBtn = moreBtn;
    this.protectingAnimationView = protectingAnimationView;
    this.returnBtn = returnBtn;
    this.routerManagementPasswordSecurityLevel = routerManagementPasswordSecurityLevel;
    this.title = title;
    this.titleBar = titleBar;
    this.topArea = topArea;
    this.wifiPasswordSecurityLevel = wifiPasswordSecurityLevel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientBlockSettingActivityV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientBlockSettingActivityV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the returned view is the layout's own LinearLayout root, while
    // parent, if given, still supplies its layout params.
    View root = inflater.inflate(R.layout.client_block_setting_activity_v2, parent, false);
    // parent must be non-null here, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientBlockSettingActivityV2Binding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    // id is set before each lookup, so a break leaves it holding the missing ID. For example, if
    // the four block_device views are present but block_wifi_switcher is absent, id holds
    // R.id.block_wifi_switcher when the block is left, and the remaining nine lookups are skipped.
    missingId: {
      id = R.id.block_device_black_list;
      TitleDescriptionStatusAndMore blockDeviceBlackList = ViewBindings.findChildViewById(rootView, id);
      if (blockDeviceBlackList == null) {
        break missingId;
      }

      id = R.id.block_device_record;
      TitleDescriptionStatusAndMore blockDeviceRecord = ViewBindings.findChildViewById(rootView, id);
      if (blockDeviceRecord == null) {
        break missingId;
      }

      id = R.id.block_device_security_level;
      TitleDescriptionStatusAndMore blockDeviceSecurityLevel = ViewBindings.findChildViewById(rootView, id);
      if (blockDeviceSecurityLevel == null) {
        break missingId;
      }

      id = R.id.block_device_white_list;
      TitleDescriptionStatusAndMore blockDeviceWhiteList = ViewBindings.findChildViewById(rootView, id);
      if (blockDeviceWhiteList == null) {
        break missingId;
      }

      id = R.id.block_wifi_switcher;
      TextView blockWifiSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (blockWifiSwitcher == null) {
        break missingId;
      }

      id = R.id.circle_area;
      RelativeLayout circleArea = ViewBindings.findChildViewById(rootView, id);
      if (circleArea == null) {
        break missingId;
      }

      id = R.id.more_btn;
      ImageView moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.protecting_animation_view;
      ImageView protectingAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (protectingAnimationView == null) {
        break missingId;
      }

      id = R.id.return_btn;
      ImageView returnBtn = ViewBindings.findChildViewById(rootView, id);
      if (returnBtn == null) {
        break missingId;
      }

      id = R.id.router_management_password_security_level;
      TitleDescriptionStatusAndMore routerManagementPasswordSecurityLevel = ViewBindings.findChildViewById(rootView, id);
      if (routerManagementPasswordSecurityLevel == null) {
        break missingId;
      }

      // Because this constant comes from butterknife.R, a missing title is reported under whatever
      // resource name this ID has in rootView's resources.
      id = butterknife.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_bar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.top_area;
      RelativeLayout topArea = ViewBindings.findChildViewById(rootView, id);
      if (topArea == null) {
        break missingId;
      }

      id = R.id.wifi_password_security_level;
      TitleDescriptionStatusAndMore wifiPasswordSecurityLevel = ViewBindings.findChildViewById(rootView, id);
      if (wifiPasswordSecurityLevel == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException even when all children were found.
      return new ClientBlockSettingActivityV2Binding((LinearLayout) rootView,
          blockDeviceBlackList, blockDeviceRecord, blockDeviceSecurityLevel, blockDeviceWhiteList,
          blockWifiSwitcher, circleArea, moreBtn, protectingAnimationView, returnBtn,
          routerManagementPasswordSecurityLevel, title, titleBar, topArea,
          wifiPasswordSecurityLevel);
    }
    // getResourceName gives a name of the form package:id/entry, or throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is named, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
