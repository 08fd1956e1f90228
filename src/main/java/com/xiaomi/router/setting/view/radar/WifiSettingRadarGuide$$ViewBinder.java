/*
 * Binds the radar tip text view of a WifiSettingRadarGuide from a source view and returns an
 * unbinder that clears that field again. The unbinder works once: a second unbind call throws
 * IllegalStateException.
 */
package com.xiaomi.router.setting.view.radar;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class WifiSettingRadarGuide$$ViewBinder<T extends WifiSettingRadarGuide> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    RadarGuideUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the layout has no radar_tip, so radarTip is never left null
    // after bind.
    view = finder.findRequiredView(source, R.id.radar_tip, "field 'radarTip'");
    target.radarTip = finder.castView(view, R.id.radar_tip, "field 'radarTip'");
    return unbinder;
  }

  protected RadarGuideUnbinder<T> createUnbinder(T target) {
    return new RadarGuideUnbinder<T>(target);
  }

  protected static class RadarGuideUnbinder<T extends WifiSettingRadarGuide> implements Unbinder {
    private T target;

    protected RadarGuideUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      releaseViews(target);
      // Nulling target marks the bindings as released, which the check above uses to reject a
      // repeated unbind.
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.radarTip = null;
    }
  }
}
