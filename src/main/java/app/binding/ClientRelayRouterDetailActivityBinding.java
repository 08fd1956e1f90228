/*
 * Binds client_relay_router_detail_activity and exposes thirteen required children as final
 * fields. These cover device name and connection type texts, Wi-Fi name, signal and source, two
 * hints, a rename control, a return icon, router and relay arrow icons, a wave animation view, and
 * a Wi-Fi filter switch row. inflate creates the tree and passes it to bind. bind looks up each
 * child by ID in a fixed order and constructs the binding only when all thirteen are present. On
 * the first missing child it throws with that child's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.dialog.MLTextView;
import com.xiaomi.router.common.widget.particle.RelayWaveView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClientRelayRouterDetailActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView deviceConnectType;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final TitleDescriptionAndSwitcher filterDeviceWifi;

  @NonNull
  public final TextView hint1;

  @NonNull
  public final TextView hint2;

  @NonNull
  public final ImageView relayArrow;

  /**
   * Typed as MLTextView rather than TextView, so the rename_device element must be that widget
   * class or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final MLTextView renameDevice;

  @NonNull
  public final ImageView returnBtn;

  @NonNull
  public final ImageView routerIcon;

  /**
   * A project-specific RelayWaveView; the binding only holds the reference, and any animation
   * state lives in that view, not here.
   */
  @NonNull
  public final RelayWaveView waveView;

  @NonNull
  public final TextView wifiName;

  @NonNull
  public final ImageView wifiSignal;

  @NonNull
  public final TextView wifiSource;

  /**
   * Private: callers cannot build a partial binding, because bind calls this only after every
   * lookup has returned a view.
   */
  private ClientRelayRouterDetailActivityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView deviceConnectType, @NonNull TextView deviceName,
      @NonNull TitleDescriptionAndSwitcher filterDeviceWifi, @NonNull TextView hint1,
      @NonNull TextView hint2, @NonNull ImageView relayArrow,
      @NonNull MLTextView renameDevice, @NonNull ImageView returnBtn,
      @NonNull ImageView routerIcon, @NonNull RelayWaveView waveView, @NonNull TextView wifiName,
      @NonNull ImageView wifiSignal, @NonNull TextView wifiSource) {
    this.root = rootView;
    this.deviceConnectType = deviceConnectType;
    this.deviceName = deviceName;
    this.filterDeviceWifi = filterDeviceWifi;
    this.hint1 = hint1;
    this.hint2 = hint2;
    this.relayArrow = relayArrow;
    this.renameDevice = renameDevice;
    this.returnBtn = returnBtn;
    this.routerIcon = routerIcon;
    this.waveView = waveView;
    this.wifiName = wifiName;
    this.wifiSignal = wifiSignal;
    this.wifiSource = wifiSource;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ClientRelayRouterDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; the caller is responsible for placing getRoot() into a window or parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientRelayRouterDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root correct layout params for that
    // parent; the conditional addView below then performs the attach.
    View root = inflater.inflate(R.layout.client_relay_router_detail_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientRelayRouterDetailActivityBinding bind(@NonNull View rootView) {
    int id;
    // Thirteen lookups follow in this order, and the first null stops the sequence; for example,
    // if wifi_name and wifi_source are both absent, only wifi_name is reported.
    missingId: {
      id = R.id.device_connect_type;
      TextView deviceConnectType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceConnectType == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      // The switch row is a custom compound widget found by a single ID; its inner title,
      // description and switch are not bound separately here.
      id = R.id.filter_device_wifi;
      TitleDescriptionAndSwitcher filterDeviceWifi =
          (TitleDescriptionAndSwitcher) ViewBindings.findChildViewById(rootView, id);
      if (filterDeviceWifi == null) {
        break missingId;
      }

      id = R.id.hint1;
      TextView hint1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hint1 == null) {
        break missingId;
      }

      id = R.id.hint2;
      TextView hint2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (hint2 == null) {
        break missingId;
      }

      id = R.id.relay_arrow;
      ImageView relayArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (relayArrow == null) {
        break missingId;
      }

      id = R.id.rename_device;
      MLTextView renameDevice = (MLTextView) ViewBindings.findChildViewById(rootView, id);
      if (renameDevice == null) {
        break missingId;
      }

      id = R.id.return_btn;
      ImageView returnBtn = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (returnBtn == null) {
        break missingId;
      }

      id = R.id.router_icon;
      ImageView routerIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (routerIcon == null) {
        break missingId;
      }

      id = R.id.wave_view;
      RelayWaveView waveView = (RelayWaveView) ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      id = R.id.wifi_name;
      TextView wifiName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wifiName == null) {
        break missingId;
      }

      id = R.id.wifi_signal;
      ImageView wifiSignal = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (wifiSignal == null) {
        break missingId;
      }

      id = R.id.wifi_source;
      TextView wifiSource = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (wifiSource == null) {
        break missingId;
      }

      // The root must be a LinearLayout; a different top-level element makes this cast throw even
      // though every child was found.
      return new ClientRelayRouterDetailActivityBinding((LinearLayout) rootView, deviceConnectType,
          deviceName, filterDeviceWifi, hint1, hint2, relayArrow, renameDevice, returnBtn,
          routerIcon, waveView, wifiName, wifiSignal, wifiSource);
    }
    // getResourceName converts the failing id into a readable name such as the package, type and
    // entry, which is then appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
