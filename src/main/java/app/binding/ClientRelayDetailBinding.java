/*
 * Holds typed references to the views of the client relay detail screen, inflated from
 * R.layout.client_relay_detail_v2_activity. Both inflate overloads end in bind, which checks
 * fifteen required child views in a fixed order and throws on the first one that is absent. The
 * title bar is handled differently from the rest. Its view is found by ID and then wrapped by
 * TitleBarBinding.bind, so callers reach its contents through a nested binding rather than a plain
 * view. Every reference is final and fixed at construction.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndButton;
import com.xiaomi.router.common.widget.TitleDescriptionAndMore;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.particle.RelayWaveView;

public final class ClientRelayDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView hint1;

  @NonNull
  public final TextView hint2;

  @NonNull
  public final ImageView refresh;

  @NonNull
  public final ImageView relayArrow;

  @NonNull
  public final ImageView relayIcon;

  @NonNull
  public final TitleDescriptionAndMore relayInfo;

  @NonNull
  public final TitleDescriptionAndButton relayUpgrade;

  @NonNull
  public final ImageView relayWifiAnalytic;

  @NonNull
  public final TitleDescriptionAndSwitcher relayWorkMode;

  @NonNull
  public final ImageView renameIcon;

  @NonNull
  public final TextView renameText;

  /**
   * This is a nested binding, not a View; its root is the view found under R.id.title_bar.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final RelayWaveView wave;

  @NonNull
  public final TextView wifiSourceName;

  @NonNull
  public final TextView wifiSourceTitle;

  private ClientRelayDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView hint1,
      @NonNull TextView hint2, @NonNull ImageView refresh, @NonNull ImageView relayArrow,
      @NonNull ImageView relayIcon, @NonNull TitleDescriptionAndMore relayInfo,
      @NonNull TitleDescriptionAndButton relayUpgrade, @NonNull ImageView relayWifiAnalytic,
      @NonNull TitleDescriptionAndSwitcher relayWorkMode, @NonNull ImageView renameIcon,
      @NonNull TextView renameText, @NonNull TitleBarBinding titleBar, @NonNull RelayWaveView wave,
      @NonNull TextView wifiSourceName, @NonNull TextView wifiSourceTitle) {
    this.rootView = rootView;
    this.hint1 = hint1;
    this.hint2 = hint2;
    this.refresh = refresh;
    this.relayArrow = relayArrow;
    this.relayIcon = relayIcon;
    this.relayInfo = relayInfo;
    this.relayUpgrade = relayUpgrade;
    this.relayWifiAnalytic = relayWifiAnalytic;
    this.relayWorkMode = relayWorkMode;
    this.renameIcon = renameIcon;
    this.renameText = renameText;
    this.titleBar = titleBar;
    this.wave = wave;
    this.wifiSourceName = wifiSourceName;
    this.wifiSourceTitle = wifiSourceTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientRelayDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached and without layout params derived from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientRelayDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the screen's own root rather than the parent, so bind searches
    // this layout. Attaching, when asked for, happens only after inflation.
    View root = inflater.inflate(R.layout.client_relay_detail_v2_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientRelayDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the missing view. With hint1
    // and hint2 present but refresh absent, the message names refresh and nothing after it is
    // searched.
    missingId: {
      id = R.id.hint1;
      TextView hint1 = ViewBindings.findChildViewById(rootView, id);
      if (hint1 == null) {
        break missingId;
      }

      id = R.id.hint2;
      TextView hint2 = ViewBindings.findChildViewById(rootView, id);
      if (hint2 == null) {
        break missingId;
      }

      id = R.id.refresh;
      ImageView refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.relay_arrow;
      ImageView relayArrow = ViewBindings.findChildViewById(rootView, id);
      if (relayArrow == null) {
        break missingId;
      }

      id = R.id.relay_icon;
      ImageView relayIcon = ViewBindings.findChildViewById(rootView, id);
      if (relayIcon == null) {
        break missingId;
      }

      id = R.id.relay_info;
      TitleDescriptionAndMore relayInfo = ViewBindings.findChildViewById(rootView, id);
      if (relayInfo == null) {
        break missingId;
      }

      id = R.id.relay_upgrade;
      TitleDescriptionAndButton relayUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (relayUpgrade == null) {
        break missingId;
      }

      id = R.id.relay_wifi_analytic;
      ImageView relayWifiAnalytic = ViewBindings.findChildViewById(rootView, id);
      if (relayWifiAnalytic == null) {
        break missingId;
      }

      id = R.id.relay_work_mode;
      TitleDescriptionAndSwitcher relayWorkMode = ViewBindings.findChildViewById(rootView, id);
      if (relayWorkMode == null) {
        break missingId;
      }

      id = R.id.rename_icon;
      ImageView renameIcon = ViewBindings.findChildViewById(rootView, id);
      if (renameIcon == null) {
        break missingId;
      }

      id = R.id.rename_text;
      TextView renameText = ViewBindings.findChildViewById(rootView, id);
      if (renameText == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // This is looked up as a plain View because only its ID is needed here; its typed children
      // are resolved by TitleBarBinding.bind on the next step.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // This runs between the title_bar and wave lookups, so the nested binding is built before
      // the remaining views are checked.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.wave;
      RelayWaveView wave = ViewBindings.findChildViewById(rootView, id);
      if (wave == null) {
        break missingId;
      }

      id = R.id.wifi_source_name;
      TextView wifiSourceName = ViewBindings.findChildViewById(rootView, id);
      if (wifiSourceName == null) {
        break missingId;
      }

      id = R.id.wifi_source_title;
      TextView wifiSourceTitle = ViewBindings.findChildViewById(rootView, id);
      if (wifiSourceTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout. The cast happens only after all fifteen lookups pass, so
      // a wrong root type shows up as ClassCastException, not as a missing ID.
      return new ClientRelayDetailBinding((LinearLayout) rootView, hint1, hint2, refresh, relayArrow,
          relayIcon, relayInfo, relayUpgrade, relayWifiAnalytic, relayWorkMode, renameIcon,
          renameText, binding_titleBar, wave, wifiSourceName, wifiSourceTitle);
    }
    // id still holds the ID whose lookup failed, and getResourceName renders it by name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
