/*
 * Holds typed references to the views of the device-detail header so callers need no findViewById.
 * inflate builds R.layout.client_common_device_detail_top and passes its root to bind. bind looks
 * up eighteen required children by id in a fixed order and stops at the first one missing.
 * Otherwise it passes all of them, with the root cast to RelativeLayout, to the private
 * constructor. Every field is final and set once, so a binding stays tied to the one view tree it
 * was built from.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.client.list.ActiveAppContainer;
import com.xiaomi.router.common.widget.ValueAndUnitView;

public final class DeviceDetailTopBinding2 implements ViewBinding {
  /**
   * Private and reached only through getRoot, which ViewBinding requires; it is the same object
   * that was passed to bind.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView connectType;

  @NonNull
  public final ValueAndUnitView downloadSpeed;

  @NonNull
  public final TextView flow;

  @NonNull
  public final TextView flowDesc;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView signal;

  @NonNull
  public final TextView signalDesc;

  @NonNull
  public final LinearLayout speedLayout;

  /**
   * Declared as plain View, so any view class at device_up_down_line is accepted. A typed field
   * instead throws ClassCastException at assignment in bind if the view at its id has another
   * class.
   */
  @NonNull
  public final View upDownLine;

  @NonNull
  public final ValueAndUnitView uploadSpeed;

  @NonNull
  public final ImageView editBtn;

  @NonNull
  public final LinearLayout gameFlag;

  /**
   * A custom view type; bind's lookup of recently_use_app_container must yield an instance of this
   * class or the assignment fails.
   */
  @NonNull
  public final ActiveAppContainer recentlyUseAppContainer;

  @NonNull
  public final TextView recentlyUseAppTv;

  @NonNull
  public final ImageView returnBtn;

  @NonNull
  public final LinearLayout signalFlowLayout;

  @NonNull
  public final FrameLayout titleBar;

  /**
   * Only bind calls this, after checking that each view is non-null. Parameters with a device
   * prefix go into the unprefixed fields; for example, deviceFlow becomes flow.
   */
  private DeviceDetailTopBinding2(@NonNull RelativeLayout rootView,
      @NonNull TextView deviceConnectType, @NonNull ValueAndUnitView deviceDownloadSpeed,
      @NonNull TextView deviceFlow, @NonNull TextView deviceFlowDesc, @NonNull ImageView deviceIcon,
      @NonNull TextView deviceName, @NonNull TextView deviceSignal,
      @NonNull TextView deviceSignalDesc, @NonNull LinearLayout deviceSpeedLayout,
      @NonNull View deviceUpDownLine, @NonNull ValueAndUnitView deviceUploadSpeed,
      @NonNull ImageView editBtn, @NonNull LinearLayout gameFlag,
      @NonNull ActiveAppContainer recentlyUseAppContainer, @NonNull TextView recentlyUseAppTv,
      @NonNull ImageView returnBtn, @NonNull LinearLayout signalFlowLayout,
      @NonNull FrameLayout titleBar) {
    this.root = rootView;
    this.connectType = deviceConnectType;
    this.downloadSpeed = deviceDownloadSpeed;
    this.flow = deviceFlow;
    this.flowDesc = deviceFlowDesc;
    this.icon = deviceIcon;
    this.name = deviceName;
    this.signal = deviceSignal;
    this.signalDesc = deviceSignalDesc;
    this.speedLayout = deviceSpeedLayout;
    this.upDownLine = deviceUpDownLine;
    this.uploadSpeed = deviceUploadSpeed;
    this.editBtn = editBtn;
    this.gameFlag = gameFlag;
    this.recentlyUseAppContainer = recentlyUseAppContainer;
    this.recentlyUseAppTv = recentlyUseAppTv;
    this.returnBtn = returnBtn;
    this.signalFlowLayout = signalFlowLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DeviceDetailTopBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceDetailTopBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but with attach false lets the parent supply LayoutParams for the
    // root, while attaching is left to the next lines.
    View root = inflater.inflate(R.layout.client_common_device_detail_top, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    // The one-argument inflate passes a null parent with attach false, so it never reaches
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceDetailTopBinding2 bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break the error path knows which
    // view was absent.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the constructor and falling
    // through to the exception. Only a full set of views reaches the return.
    missingId: {
      id = R.id.device_connect_type;
      // ViewBindings.findChildViewById searches the children of rootView and their subtrees, not
      // rootView itself, and returns null when nothing matches.
      TextView deviceConnectType = ViewBindings.findChildViewById(rootView, id);
      if (deviceConnectType == null) {
        break missingId;
      }

      id = R.id.device_download_speed;
      ValueAndUnitView deviceDownloadSpeed = ViewBindings.findChildViewById(rootView, id);
      if (deviceDownloadSpeed == null) {
        break missingId;
      }

      id = R.id.device_flow;
      TextView deviceFlow = ViewBindings.findChildViewById(rootView, id);
      if (deviceFlow == null) {
        break missingId;
      }

      id = R.id.device_flow_desc;
      TextView deviceFlowDesc = ViewBindings.findChildViewById(rootView, id);
      if (deviceFlowDesc == null) {
        break missingId;
      }

      id = R.id.device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_signal;
      TextView deviceSignal = ViewBindings.findChildViewById(rootView, id);
      if (deviceSignal == null) {
        break missingId;
      }

      id = R.id.device_signal_desc;
      TextView deviceSignalDesc = ViewBindings.findChildViewById(rootView, id);
      if (deviceSignalDesc == null) {
        break missingId;
      }

      id = R.id.device_speed_layout;
      LinearLayout deviceSpeedLayout = ViewBindings.findChildViewById(rootView, id);
      if (deviceSpeedLayout == null) {
        break missingId;
      }

      id = R.id.device_up_down_line;
      View deviceUpDownLine = ViewBindings.findChildViewById(rootView, id);
      if (deviceUpDownLine == null) {
        break missingId;
      }

      id = R.id.device_upload_speed;
      ValueAndUnitView deviceUploadSpeed = ViewBindings.findChildViewById(rootView, id);
      if (deviceUploadSpeed == null) {
        break missingId;
      }

      id = R.id.edit_btn;
      ImageView editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.game_flag;
      LinearLayout gameFlag = ViewBindings.findChildViewById(rootView, id);
      if (gameFlag == null) {
        break missingId;
      }

      id = R.id.recently_use_app_container;
      ActiveAppContainer recentlyUseAppContainer = ViewBindings.findChildViewById(rootView, id);
      if (recentlyUseAppContainer == null) {
        break missingId;
      }

      id = R.id.recently_use_app_tv;
      TextView recentlyUseAppTv = ViewBindings.findChildViewById(rootView, id);
      if (recentlyUseAppTv == null) {
        break missingId;
      }

      id = R.id.return_btn;
      ImageView returnBtn = ViewBindings.findChildViewById(rootView, id);
      if (returnBtn == null) {
        break missingId;
      }

      id = R.id.signal_flow_layout;
      LinearLayout signalFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (signalFlowLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      FrameLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The cast throws ClassCastException if
      // the layout root is not a RelativeLayout.
      return new DeviceDetailTopBinding2((RelativeLayout) rootView, deviceConnectType,
          deviceDownloadSpeed, deviceFlow, deviceFlowDesc, deviceIcon, deviceName, deviceSignal,
          deviceSignalDesc, deviceSpeedLayout, deviceUpDownLine, deviceUploadSpeed, editBtn,
          gameFlag, recentlyUseAppContainer, recentlyUseAppTv, returnBtn, signalFlowLayout,
          titleBar);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, if
    // device_flow is absent, the lookups from device_flow_desc onward never run and the message
    // ends with id/device_flow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
