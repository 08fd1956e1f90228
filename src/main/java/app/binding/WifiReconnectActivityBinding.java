/*
 * Binds the Wi-Fi reconnect screen: a LinearLayout root holding an error panel container, an icon,
 * a state text and two BottomButtonV6 buttons. The inflate overloads create the tree and pass it
 * to bind. bind finds the five views in a fixed order, from setting_wifi_connect_error_panel first
 * to wifi_reconnect_retry last, and returns them in one binding or throws a NullPointerException
 * naming the first ID not found. All fields are final and set once by the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.BottomButtonV6;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the view {@code R.layout.wifi_reconnect_activity}.
 */
public final class WifiReconnectActivityBinding implements ViewBinding {
  /**
   * The root view of the layout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The layout element with ID {@code setting_wifi_connect_error_panel}.
   */
  @NonNull
  public final LinearLayout settingWifiConnectErrorPanel;

  /**
   * The layout element with ID {@code setting_wifi_reconnect_icon}.
   */
  @NonNull
  public final ImageView settingWifiReconnectIcon;

  /**
   * The layout element with ID {@code setting_wifi_reonnect_state}.
   */
  @NonNull
  public final TextView settingWifiReconnectState;

  /**
   * The layout element with ID {@code wifi_reconnect_ok}.
   */
  @NonNull
  public final BottomButtonV6 wifiReconnectOk;

  /**
   * The layout element with ID {@code wifi_reconnect_retry}.
   */
  @NonNull
  public final BottomButtonV6 wifiReconnectRetry;

  /**
   * Private, so instances come only from bind, after all five lookups have succeeded.
   */
  private WifiReconnectActivityBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout settingWifiConnectErrorPanel,
      @NonNull ImageView settingWifiReconnectIcon,
      @NonNull TextView settingWifiReconnectState, @NonNull BottomButtonV6 wifiReconnectOk,
      @NonNull BottomButtonV6 wifiReconnectRetry) {
    this.rootView = rootView;
    this.settingWifiConnectErrorPanel = settingWifiConnectErrorPanel;
    this.settingWifiReconnectIcon = settingWifiReconnectIcon;
    this.settingWifiReconnectState = settingWifiReconnectState;
    this.wifiReconnectOk = wifiReconnectOk;
    this.wifiReconnectRetry = wifiReconnectRetry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiReconnectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiReconnectActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params without attaching. When attachToParent is true, the parent
    // must be non-null for the addView call.
    View root = inflater.inflate(R.layout.wifi_reconnect_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiReconnectActivityBinding bind(@NonNull View rootView) {
    // Holds the ID being searched, so after a break the message can name the view that was absent.
    int id;
    missingId: {
      id = R.id.setting_wifi_connect_error_panel;
      LinearLayout settingWifiConnectErrorPanel = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (settingWifiConnectErrorPanel == null) {
        break missingId;
      }

      id = R.id.setting_wifi_reconnect_icon;
      ImageView settingWifiReconnectIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (settingWifiReconnectIcon == null) {
        break missingId;
      }

      // The field settingWifiReconnectState is filled from the ID setting_wifi_reonnect_state, so
      // a search of the layout for the field's spelling will not find it.
      id = R.id.setting_wifi_reonnect_state;
      TextView settingWifiReconnectState = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (settingWifiReconnectState == null) {
        break missingId;
      }

      id = R.id.wifi_reconnect_ok;
      // Cast to the custom BottomButtonV6 widget; a view of another type with this ID throws
      // ClassCastException.
      BottomButtonV6 wifiReconnectOk = (BottomButtonV6) ViewBindings.findChildViewById(rootView, id);
      if (wifiReconnectOk == null) {
        break missingId;
      }

      id = R.id.wifi_reconnect_retry;
      BottomButtonV6 wifiReconnectRetry = (BottomButtonV6) ViewBindings.findChildViewById(rootView, id);
      if (wifiReconnectRetry == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new WifiReconnectActivityBinding((LinearLayout) rootView,
          settingWifiConnectErrorPanel, settingWifiReconnectIcon, settingWifiReconnectState,
          wifiReconnectOk, wifiReconnectRetry);
    }
    // Example: if the error panel, icon and state text are found but wifi_reconnect_ok is not, the
    // retry button is never searched, and the message ends with "id/wifi_reconnect_ok".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
