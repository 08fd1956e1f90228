/*
 * Binds the top area of a device detail view under a RelativeLayout root: icon, name, connection
 * type, net flow and speed readouts with their units, icons and prompt, a game flag layout, and
 * more and return buttons. inflate builds the tree from its layout and calls bind. bind resolves
 * fourteen children by ID in alphabetical order of their IDs and throws, naming the ID, at the
 * first one that is absent. The root itself is exposed twice, through getRoot and through the
 * topArea field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeviceDetailTopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView deviceConnectType;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView deviceName;

  /**
   * The net flow value and the net speed value, prompt and unit are typed MLTextView. Their
   * lookups cast to that type and throw a ClassCastException if the layout puts a view of another
   * class at those IDs.
   */
  @NonNull
  public final MLTextView deviceNetFlow;

  @NonNull
  public final TextView deviceNetFlowDescription;

  @NonNull
  public final ImageView deviceNetFlowIcon;

  @NonNull
  public final TextView deviceNetFlowUnit;

  @NonNull
  public final MLTextView deviceNetSpeed;

  @NonNull
  public final MLTextView deviceNetSpeedPrompt;

  @NonNull
  public final MLTextView deviceNetSpeedUnit;

  @NonNull
  public final ImageView deviceSpeedIcon;

  @NonNull
  public final LinearLayout gameFlag;

  @NonNull
  public final ImageView moreBtn;

  @NonNull
  public final ImageView returnBtn;

  /**
   * topArea refers to the same object as rootView; it is not a separate child.
   */
  @NonNull
  public final RelativeLayout topArea;

  /**
   * Parameter order here must match the argument order in bind. Several neighbouring parameters
   * share a type, so a swap would still compile but wire the wrong views.
   */
  private DeviceDetailTopBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView deviceConnectType, @NonNull ImageView deviceIcon,
      @NonNull TextView deviceName, @NonNull MLTextView deviceNetFlow,
      @NonNull TextView deviceNetFlowDescription, @NonNull ImageView deviceNetFlowIcon,
      @NonNull TextView deviceNetFlowUnit, @NonNull MLTextView deviceNetSpeed,
      @NonNull MLTextView deviceNetSpeedPrompt, @NonNull MLTextView deviceNetSpeedUnit,
      @NonNull ImageView deviceSpeedIcon, @NonNull LinearLayout gameFlag,
      @NonNull ImageView moreBtn, @NonNull ImageView returnBtn,
      @NonNull RelativeLayout topArea) {
    this.rootView = rootView;
    this.deviceConnectType = deviceConnectType;
    this.deviceIcon = deviceIcon;
    this.deviceName = deviceName;
    this.deviceNetFlow = deviceNetFlow;
    this.deviceNetFlowDescription = deviceNetFlowDescription;
    this.deviceNetFlowIcon = deviceNetFlowIcon;
    this.deviceNetFlowUnit = deviceNetFlowUnit;
    this.deviceNetSpeed = deviceNetSpeed;
    this.deviceNetSpeedPrompt = deviceNetSpeedPrompt;
    this.deviceNetSpeedUnit = deviceNetSpeedUnit;
    this.deviceSpeedIcon = deviceSpeedIcon;
    this.gameFlag = gameFlag;
    this.moreBtn = moreBtn;
    this.returnBtn = returnBtn;
    this.topArea = topArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceDetailTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceDetailTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout params. The layout root is returned rather than
    // parent, and it is added afterwards when attachToParent is true.
    View root = inflater.inflate(R.layout.client_device_detail_top, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceDetailTopBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its ID.
    int id;
    // A break leaves id at the ID of the view that could not be found. For example, if device_name
    // is missing, the connect type and icon have already resolved, id equals R.id.device_name, and
    // the later lookups never run.
    missingId: {
      id = R.id.device_connect_type;
      TextView deviceConnectType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceConnectType == null) {
        break missingId;
      }

      id = R.id.device_icon;
      ImageView deviceIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_net_flow;
      MLTextView deviceNetFlow = (MLTextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceNetFlow == null) {
        break missingId;
      }

      id = R.id.device_net_flow_description;
      TextView deviceNetFlowDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceNetFlowDescription == null) {
        break missingId;
      }

      id = R.id.device_net_flow_icon;
      ImageView deviceNetFlowIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (deviceNetFlowIcon == null) {
        break missingId;
      }

      id = R.id.device_net_flow_unit;
      TextView deviceNetFlowUnit = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceNetFlowUnit == null) {
        break missingId;
      }

      id = R.id.device_net_speed;
      MLTextView deviceNetSpeed = (MLTextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceNetSpeed == null) {
        break missingId;
      }

      id = R.id.device_net_speed_prompt;
      MLTextView deviceNetSpeedPrompt = (MLTextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceNetSpeedPrompt == null) {
        break missingId;
      }

      id = R.id.device_net_speed_unit;
      MLTextView deviceNetSpeedUnit = (MLTextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceNetSpeedUnit == null) {
        break missingId;
      }

      id = R.id.device_speed_icon;
      ImageView deviceSpeedIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (deviceSpeedIcon == null) {
        break missingId;
      }

      id = R.id.game_flag;
      LinearLayout gameFlag = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (gameFlag == null) {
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

      // The root is not searched for among its children; the top area is rootView itself, cast to
      // its layout type.
      RelativeLayout topArea = (RelativeLayout) rootView;

      // Both the first and the last arguments are the root, one typed for getRoot and one for
      // topArea. Either cast fails if the layout root is not a RelativeLayout.
      return new DeviceDetailTopBinding((RelativeLayout) rootView, deviceConnectType, deviceIcon,
          deviceName, deviceNetFlow, deviceNetFlowDescription, deviceNetFlowIcon, deviceNetFlowUnit,
          deviceNetSpeed, deviceNetSpeedPrompt, deviceNetSpeedUnit, deviceSpeedIcon, gameFlag,
          moreBtn, returnBtn, topArea);
    }
    // The resource name of the unresolved ID makes the failure message identify which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
