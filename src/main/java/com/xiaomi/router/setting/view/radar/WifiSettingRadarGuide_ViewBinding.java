/*
 * Finds the radar tip text view under a given source view and assigns it to the guide's radarTip
 * field. Unbind nulls that field and refuses a second call. Only the two-argument constructor
 * exists, so the caller must supply the root to search.
 */
package com.xiaomi.router.setting.view.radar;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class WifiSettingRadarGuide_ViewBinding implements Unbinder {
  private WifiSettingRadarGuide target;

  @UiThread
  public WifiSettingRadarGuide_ViewBinding(WifiSettingRadarGuide target, View source) {
    this.target = target;

    target.radarTip = Utils.findRequiredViewAsType(source, R.id.radar_tip, "field 'radarTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiSettingRadarGuide target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radarTip = null;
  }
}
