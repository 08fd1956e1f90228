/*
 * Binds wifi_setting_radar_guide, whose root is a WifiSettingRadarView, and exposes its icon image
 * and tip text as typed fields. bind finds both ids in order and throws naming the first one
 * missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import butterknife.R;

import com.xiaomi.router.setting.view.radar.WifiSettingRadarView;

public final class WifiSettingRadarGuideBinding implements ViewBinding {
  @NonNull
  private final WifiSettingRadarView rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView radarTip;

  private WifiSettingRadarGuideBinding(@NonNull WifiSettingRadarView rootView,
      @NonNull ImageView icon, @NonNull TextView radarTip) {
    this.rootView = rootView;
    this.icon = icon;
    this.radarTip = radarTip;
  }

  @Override
  @NonNull
  public WifiSettingRadarView getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiSettingRadarGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiSettingRadarGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id is written with its fully qualified R class because the simple name R in this
    // file refers to the imported butterknife.R.
    View root = inflater.inflate(com.xiaomi.router.R.layout.wifi_setting_radar_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiSettingRadarGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This icon id is read from the imported butterknife.R, while radar_tip below is read from
      // the app's fully qualified R; each lookup uses whatever integer its class holds.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = com.xiaomi.router.R.id.radar_tip;
      TextView radarTip = ViewBindings.findChildViewById(rootView, id);
      if (radarTip == null) {
        break missingId;
      }

      // Requires the root to be a WifiSettingRadarView; reached only after both child lookups
      // returned non-null.
      return new WifiSettingRadarGuideBinding((WifiSettingRadarView) rootView, icon, radarTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
