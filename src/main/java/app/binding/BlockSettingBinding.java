/*
 * Wraps an inflated settings layout and hands out typed references to its fourteen child views
 * plus the LinearLayout root. Callers get an instance either through inflate, which builds
 * client_block_setting_activity_v1 and then calls bind, or by calling bind on a view tree they
 * already hold. bind looks up each id in a fixed order and stops at the first one it cannot find,
 * so an instance exists only when every view was found. All fields are final and set once in the
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;

public final class BlockSettingBinding implements ViewBinding {
  /**
   * The root of the bound tree, reachable from outside only through getRoot.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final RelativeLayout blockDeviceInfo;

  @NonNull
  public final TextView blockDeviceName;

  @NonNull
  public final TextView blockMechanismDetail;

  @NonNull
  public final RelativeLayout blockMechanismInfo;

  @NonNull
  public final TextView blockMechanismName;

  @NonNull
  public final SlidingButton blockMechanismSwitch;

  @NonNull
  public final TextView disabledUiForWhiteList;

  @NonNull
  public final ImageView gotoLocation;

  @NonNull
  public final TextView noDisturbModeDetail;

  @NonNull
  public final RelativeLayout noDisturbModeInfo;

  @NonNull
  public final TextView noDisturbModeName;

  @NonNull
  public final SlidingButton noDisturbModeSwitch;

  @NonNull
  public final ImageView progressAnimation;

  @NonNull
  public final RelativeLayout topArea;

  private BlockSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout blockDeviceInfo, @NonNull TextView blockDeviceName,
      @NonNull TextView blockMechanismDetail, @NonNull RelativeLayout blockMechanismInfo,
      @NonNull TextView blockMechanismName, @NonNull SlidingButton blockMechanismSwitch,
      @NonNull TextView disabledUiForWhiteList, @NonNull ImageView gotoLocation,
      @NonNull TextView noDisturbModeDetail, @NonNull RelativeLayout noDisturbModeInfo,
      @NonNull TextView noDisturbModeName, @NonNull SlidingButton noDisturbModeSwitch,
      @NonNull ImageView progressAnimation, @NonNull RelativeLayout topArea) {
    this.root = rootView;
    this.blockDeviceInfo = blockDeviceInfo;
    this.blockDeviceName = blockDeviceName;
    this.blockMechanismDetail = blockMechanismDetail;
    this.blockMechanismInfo = blockMechanismInfo;
    this.blockMechanismName = blockMechanismName;
    this.blockMechanismSwitch = blockMechanismSwitch;
    this.disabledUiForWhiteList = disabledUiForWhiteList;
    this.gotoLocation = gotoLocation;
    this.noDisturbModeDetail = noDisturbModeDetail;
    this.noDisturbModeInfo = noDisturbModeInfo;
    this.noDisturbModeName = noDisturbModeName;
    this.noDisturbModeSwitch = noDisturbModeSwitch;
    this.progressAnimation = progressAnimation;
    this.topArea = topArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view object that bind received.
    return root;
  }

  @NonNull
  public static BlockSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root takes no layout params from a parent and is not attached; the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so the parent only supplies layout params and the
    // returned view is the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.client_block_setting_activity_v1, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing view throws with the root already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static BlockSettingBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the exception below.
    int id;
    // Each failed lookup jumps past the return with id still holding the id that failed.
    missingId: {
      // The order of these lookups decides which id is reported; with both block_device_name and
      // top_area absent, only block_device_name is named.
      id = R.id.block_device_info;
      RelativeLayout blockDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (blockDeviceInfo == null) {
        break missingId;
      }

      id = R.id.block_device_name;
      TextView blockDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (blockDeviceName == null) {
        break missingId;
      }

      id = R.id.block_mechanism_detail;
      TextView blockMechanismDetail = ViewBindings.findChildViewById(rootView, id);
      if (blockMechanismDetail == null) {
        break missingId;
      }

      id = R.id.block_mechanism_info;
      RelativeLayout blockMechanismInfo = ViewBindings.findChildViewById(rootView, id);
      if (blockMechanismInfo == null) {
        break missingId;
      }

      id = R.id.block_mechanism_name;
      TextView blockMechanismName = ViewBindings.findChildViewById(rootView, id);
      if (blockMechanismName == null) {
        break missingId;
      }

      id = R.id.block_mechanism_switch;
      SlidingButton blockMechanismSwitch = ViewBindings.findChildViewById(rootView, id);
      if (blockMechanismSwitch == null) {
        break missingId;
      }

      id = R.id.disabled_ui_for_white_list;
      TextView disabledUiForWhiteList = ViewBindings.findChildViewById(rootView, id);
      if (disabledUiForWhiteList == null) {
        break missingId;
      }

      id = R.id.goto_location;
      ImageView gotoLocation = ViewBindings.findChildViewById(rootView, id);
      if (gotoLocation == null) {
        break missingId;
      }

      id = R.id.no_disturb_mode_detail;
      TextView noDisturbModeDetail = ViewBindings.findChildViewById(rootView, id);
      if (noDisturbModeDetail == null) {
        break missingId;
      }

      id = R.id.no_disturb_mode_info;
      RelativeLayout noDisturbModeInfo = ViewBindings.findChildViewById(rootView, id);
      if (noDisturbModeInfo == null) {
        break missingId;
      }

      id = R.id.no_disturb_mode_name;
      TextView noDisturbModeName = ViewBindings.findChildViewById(rootView, id);
      if (noDisturbModeName == null) {
        break missingId;
      }

      id = R.id.no_disturb_mode_switch;
      SlidingButton noDisturbModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (noDisturbModeSwitch == null) {
        break missingId;
      }

      id = R.id.progress_animation;
      ImageView progressAnimation = ViewBindings.findChildViewById(rootView, id);
      if (progressAnimation == null) {
        break missingId;
      }

      id = R.id.top_area;
      RelativeLayout topArea = ViewBindings.findChildViewById(rootView, id);
      if (topArea == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups succeeded; the root cast comes last, so a root
      // that is not a LinearLayout fails here with ClassCastException rather than the missing-view
      // message.
      return new BlockSettingBinding((LinearLayout) rootView, blockDeviceInfo, blockDeviceName,
          blockMechanismDetail, blockMechanismInfo, blockMechanismName, blockMechanismSwitch,
          disabledUiForWhiteList, gotoLocation, noDisturbModeDetail, noDisturbModeInfo,
          noDisturbModeName, noDisturbModeSwitch, progressAnimation, topArea);
    }
    // id still holds the last value assigned before the break, and getResourceName turns it into
    // the full package:id/entry name that ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
