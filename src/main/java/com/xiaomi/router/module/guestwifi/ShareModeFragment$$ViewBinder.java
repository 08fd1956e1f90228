/*
 * Binds the share-mode fragment's chart view on top of the views its base binder handles, and
 * clears that field again when the returned unbinder releases its views.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.github.mikephil.charting.charts.LineChart;
import com.xiaomi.router.R;

public class ShareModeFragment$$ViewBinder<T extends ShareModeFragment> extends BaseModeFragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ShareModeUnbinder unbinder = (ShareModeUnbinder) super.bind(finder, target, source);
    target.mChart = (LineChart) finder.castView((View) finder.findRequiredView(source, R.id.chart, "field 'mChart'"), R.id.chart, "field 'mChart'");
    return unbinder;
  }

  @Override protected ShareModeUnbinder<T> createUnbinder(T target) {
    return new ShareModeUnbinder<>(target);
  }

  protected static class ShareModeUnbinder<T extends ShareModeFragment> extends BaseModeUnbinder<T> {
    protected ShareModeUnbinder(T target) {
      super(target);
    }

    /**
     * The base views are released first and then the chart field, so the chart is nulled along
     * with every base field.
     */
    @Override protected void releaseViews(T target) {
      super.releaseViews(target);
      target.mChart = null;
    }
  }
}
