/*
 * Binds the network-info title bar layout by resolving eighteen required child views by id and
 * taking the root itself as one more field, so callers get typed, non-null references in one
 * object. Both inflate overloads inflate the layout and hand the root to bind. bind checks the ids
 * one after another inside a labeled block and stops at the first one it cannot find. It then
 * throws a NullPointerException that carries that id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kennyc.view.MultiStateView;
import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.ValueAndUnitView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set once in the private constructor, so a binding holds the views found
 * at bind time and is not refreshed if the hierarchy changes later.
 */
public final class ClientTitlebarNetworkInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bandDataLayout;

  @NonNull
  public final LinearLayout bandDownUpSpeedLayout;

  @NonNull
  public final TextView clientBandWidthOfflineTv;

  @NonNull
  public final TextView clientBandWidthTv;

  @NonNull
  public final RelativeLayout clientBarNetworkStatusLayout;

  @NonNull
  public final LinearLayout clientBarNetworkStatusOptLayout;

  @NonNull
  public final TextView clientBarNetworkStatusOptTv;

  @NonNull
  public final LinearLayout clientBarNetworkStatusSafeLayout;

  @NonNull
  public final TextView clientBarNetworkStatusTv;

  @NonNull
  public final TextView clientWifiDetectToolTv;

  @NonNull
  public final ValueAndUnitView downloadSpeed;

  @NonNull
  public final MultiStateView multiStateViewSwitch;

  @NonNull
  public final TextView routerIp;

  @NonNull
  public final RelativeLayout signalContainer;

  @NonNull
  public final TextView signalSource;

  @NonNull
  public final TextView signalStrength;

  @NonNull
  public final RelativeLayout speedContainer;

  @NonNull
  public final LinearLayout topContentScrollableLayout;

  @NonNull
  public final ValueAndUnitView uploadSpeed;

  /**
   * Private, so bind is the only way to build an instance, and every argument has already been
   * found non-null by then.
   */
  private ClientTitlebarNetworkInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bandDataLayout, @NonNull LinearLayout bandDownUpSpeedLayout,
      @NonNull TextView clientBandWidthOfflineTv, @NonNull TextView clientBandWidthTv,
      @NonNull RelativeLayout clientBarNetworkStatusLayout,
      @NonNull LinearLayout clientBarNetworkStatusOptLayout,
      @NonNull TextView clientBarNetworkStatusOptTv,
      @NonNull LinearLayout clientBarNetworkStatusSafeLayout,
      @NonNull TextView clientBarNetworkStatusTv, @NonNull TextView clientWifiDetectToolTv,
      @NonNull ValueAndUnitView downloadSpeed, @NonNull MultiStateView multiStateViewSwitch,
      @NonNull TextView routerIp, @NonNull RelativeLayout signalContainer,
      @NonNull TextView signalSource, @NonNull TextView signalStrength,
      @NonNull RelativeLayout speedContainer, @NonNull LinearLayout topContentScrollableLayout,
      @NonNull ValueAndUnitView uploadSpeed) {
    this.rootView = rootView;
    this.bandDataLayout = bandDataLayout;
    this.bandDownUpSpeedLayout = bandDownUpSpeedLayout;
    this.clientBandWidthOfflineTv = clientBandWidthOfflineTv;
    this.clientBandWidthTv = clientBandWidthTv;
    this.clientBarNetworkStatusLayout = clientBarNetworkStatusLayout;
    this.clientBarNetworkStatusOptLayout = clientBarNetworkStatusOptLayout;
    this.clientBarNetworkStatusOptTv = clientBarNetworkStatusOptTv;
    this.clientBarNetworkStatusSafeLayout = clientBarNetworkStatusSafeLayout;
    this.clientBarNetworkStatusTv = clientBarNetworkStatusTv;
    this.clientWifiDetectToolTv = clientWifiDetectToolTv;
    this.downloadSpeed = downloadSpeed;
    this.multiStateViewSwitch = multiStateViewSwitch;
    this.routerIp = routerIp;
    this.signalContainer = signalContainer;
    this.signalSource = signalSource;
    this.signalStrength = signalStrength;
    this.speedContainer = speedContainer;
    this.topContentScrollableLayout = topContentScrollableLayout;
    this.uploadSpeed = uploadSpeed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // This is the same object as topContentScrollableLayout, because bind passes the root for
    // both.
    return rootView;
  }

  @NonNull
  public static ClientTitlebarNetworkInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params for the root from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientTitlebarNetworkInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater use the parent to make the root's
    // layout params without adding it; adding happens below only when attachToParent is true.
    View root = inflater.inflate(R.layout.client_titlebar_network_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientTitlebarNetworkInfoBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in field order, and the first null breaks out, so later ids are not checked and
    // the message names only the first missing view. For example, if band_data_layout is present
    // but band_down_up_speed_layout is not, id holds R.id.band_down_up_speed_layout when the break
    // happens.
    missingId: {
      id = R.id.band_data_layout;
      // A view found under this id but of another type fails the cast with a ClassCastException
      // instead of breaking out; only a missing view takes the break path.
      LinearLayout bandDataLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bandDataLayout == null) {
        break missingId;
      }

      id = R.id.band_down_up_speed_layout;
      LinearLayout bandDownUpSpeedLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bandDownUpSpeedLayout == null) {
        break missingId;
      }

      id = R.id.client_band_width_offline_tv;
      TextView clientBandWidthOfflineTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (clientBandWidthOfflineTv == null) {
        break missingId;
      }

      id = R.id.client_band_width_tv;
      TextView clientBandWidthTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (clientBandWidthTv == null) {
        break missingId;
      }

      id = R.id.client_bar_network_status_layout;
      RelativeLayout clientBarNetworkStatusLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (clientBarNetworkStatusLayout == null) {
        break missingId;
      }

      id = R.id.client_bar_network_status_opt_layout;
      LinearLayout clientBarNetworkStatusOptLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (clientBarNetworkStatusOptLayout == null) {
        break missingId;
      }

      id = R.id.client_bar_network_status_opt_tv;
      TextView clientBarNetworkStatusOptTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (clientBarNetworkStatusOptTv == null) {
        break missingId;
      }

      id = R.id.client_bar_network_status_safe_layout;
      LinearLayout clientBarNetworkStatusSafeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (clientBarNetworkStatusSafeLayout == null) {
        break missingId;
      }

      id = R.id.client_bar_network_status_tv;
      TextView clientBarNetworkStatusTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (clientBarNetworkStatusTv == null) {
        break missingId;
      }

      id = R.id.client_wifi_detect_tool_tv;
      TextView clientWifiDetectToolTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (clientWifiDetectToolTv == null) {
        break missingId;
      }

      id = R.id.download_speed;
      ValueAndUnitView downloadSpeed = (ValueAndUnitView) ViewBindings.findChildViewById(rootView, id);
      if (downloadSpeed == null) {
        break missingId;
      }

      id = R.id.multiStateView_switch;
      MultiStateView multiStateViewSwitch = (MultiStateView) ViewBindings.findChildViewById(rootView, id);
      if (multiStateViewSwitch == null) {
        break missingId;
      }

      id = R.id.router_ip;
      TextView routerIp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (routerIp == null) {
        break missingId;
      }

      id = R.id.signal_container;
      RelativeLayout signalContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (signalContainer == null) {
        break missingId;
      }

      id = R.id.signal_source;
      TextView signalSource = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (signalSource == null) {
        break missingId;
      }

      id = R.id.signal_strength;
      TextView signalStrength = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (signalStrength == null) {
        break missingId;
      }

      id = R.id.speed_container;
      RelativeLayout speedContainer = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (speedContainer == null) {
        break missingId;
      }

      // No lookup is done for this field: it is the root view itself, taken by cast, because
      // findChildViewById searches below the root rather than the root.
      LinearLayout topContentScrollableLayout = (LinearLayout) rootView;

      id = R.id.upload_speed;
      ValueAndUnitView uploadSpeed = (ValueAndUnitView) ViewBindings.findChildViewById(rootView, id);
      if (uploadSpeed == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups returned views. rootView is passed twice in effect,
      // once as the root and once as topContentScrollableLayout.
      return new ClientTitlebarNetworkInfoBinding((LinearLayout) rootView, bandDataLayout,
          bandDownUpSpeedLayout, clientBandWidthOfflineTv, clientBandWidthTv,
          clientBarNetworkStatusLayout, clientBarNetworkStatusOptLayout,
          clientBarNetworkStatusOptTv, clientBarNetworkStatusSafeLayout, clientBarNetworkStatusTv,
          clientWifiDetectToolTv, downloadSpeed, multiStateViewSwitch, routerIp, signalContainer,
          signalSource, signalStrength, speedContainer, topContentScrollableLayout, uploadSpeed);
    }
    // Reached only by breaking out of the block, so id is the lookup that returned null, and
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
