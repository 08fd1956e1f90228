/*
 * Binds the radar view's radarTip text view and releases it on unbind, throwing if unbind is
 * called twice.
 */
package com.xiaomi.router.setting.view.radar;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class WifiSettingRadarView_ViewBinding implements Unbinder {
  private WifiSettingRadarView target;

  @UiThread
  public WifiSettingRadarView_ViewBinding(WifiSettingRadarView target) {
    // The view is its own search root, so radar_tip is looked up in this view's own hierarchy
    // rather than in a window.
    this(target, target);
  }

  @UiThread
  public WifiSettingRadarView_ViewBinding(WifiSettingRadarView target, View source) {
    this.target = target;

    target.radarTip = Utils.findRequiredViewAsType(source, R.id.radar_tip, "field 'radarTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiSettingRadarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radarTip = null;
  }
}
