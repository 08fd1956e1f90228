/*
 * Connects a fragment's views to its fields and click handling. `bind` looks up each required view
 * by id and casts it into the matching field of the target fragment. Four views get debouncing
 * click listeners that all forward to the fragment's single `onClick`. Those four views are also
 * recorded in a `Bindings` object. Its `unbind` later detaches the listeners and nulls every bound
 * field, and may run only once.
 */
package com.xiaomi.router.mili;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.router.R;
import com.xiaomi.router.mili.feature.MiliFeatureView;
import com.xiaomi.router.mili.view.BlockDrawView;

/**
 * Binds any `BlockFragment` subtype; the fragment's fields must be visible to this package because
 * they are assigned directly.
 */
public class BlockFragment$$ViewBinder<T extends com.xiaomi.router.mili.BlockFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The holder is created before any lookup so each clickable view can be stored in it as soon
    // as it is found.
    Bindings<T> bindings = createBindings(target);

    View view;
    // A required lookup fails with an error that carries the description string when the id is
    // absent. The cast then checks the view against the field's declared type.
    view = finder.findRequiredView(source, R.id.block_guide_tv, "field 'mGuideTv' and method 'onClick'");
    target.mGuideTv = finder.castView(view, R.id.block_guide_tv, "field 'mGuideTv'");
    bindings.guideView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so a double tap
    // reaches `onClick` once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.block_grow_lottie_view, "field 'mGrowView'");
    target.mGrowView = finder.castView(view, R.id.block_grow_lottie_view, "field 'mGrowView'");
    view = finder.findRequiredView(source, R.id.block_draw_view_layout, "field 'mDrawViewLayout'");
    target.mDrawViewLayout = finder.castView(view, R.id.block_draw_view_layout, "field 'mDrawViewLayout'");
    view = finder.findRequiredView(source, R.id.block_draw_view, "field 'mDrawView'");
    target.mDrawView = finder.castView(view, R.id.block_draw_view, "field 'mDrawView'");
    view = finder.findRequiredView(source, R.id.block_count_tv, "field 'blcokCountTv'");
    target.blcokCountTv = finder.castView(view, R.id.block_count_tv, "field 'blcokCountTv'");
    view = finder.findRequiredView(source, R.id.growth_factor_tv, "field 'growthFactoryTv'");
    target.growthFactoryTv = finder.castView(view, R.id.growth_factor_tv, "field 'growthFactoryTv'");
    view = finder.findRequiredView(source, R.id.accelerate_tv, "field 'accelerateTv'");
    target.accelerateTv = finder.castView(view, R.id.accelerate_tv, "field 'accelerateTv'");
    view = finder.findRequiredView(source, R.id.block_grow_time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.block_grow_time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.feature_layout, "field 'featureLayout'");
    // This field is declared as a plain `View`, so no cast is needed.
    target.featureLayout = view;
    view = finder.findRequiredView(source, R.id.mili_feature_view, "field 'miliFeatureView'");
    target.miliFeatureView = finder.castView(view, R.id.mili_feature_view, "field 'miliFeatureView'");
    // This view has no field; it is kept only so its listener can be removed on unbind.
    view = finder.findRequiredView(source, R.id.block_record_layout, "method 'onClick'");
    bindings.recordLayoutView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.speed_up_layout, "method 'onClick'");
    bindings.speedUpView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.exchange_layout, "method 'onClick'");
    bindings.exchangeView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The returned object is the only handle that can later undo these bindings.
    return bindings;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings<>(target);
  }

  /**
   * Holds the target and the four clickable views so unbinding can reverse exactly what `bind` set
   * up.
   */
  protected static class Bindings<T extends com.xiaomi.router.mili.BlockFragment> implements Unbinder {
    /**
     * Nulled after unbinding; it doubles as the marker that the bindings were already cleared.
     */
    private T target;

    View guideView;

    View recordLayoutView;

    View speedUpView;

    View exchangeView;

    protected Bindings(final T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second `unbind` call throws instead of silently doing nothing.
      if (target == null)
        throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    /**
     * Runs with the target still set; the four stored views are non-null only after `bind` has
     * completed.
     */
    protected void unbindViews(T target) {
      guideView.setOnClickListener(null);
      target.mGuideTv = null;
      target.mGrowView = null;
      target.mDrawViewLayout = null;
      target.mDrawView = null;
      target.blcokCountTv = null;
      target.growthFactoryTv = null;
      target.accelerateTv = null;
      target.timeTv = null;
      target.featureLayout = null;
      target.miliFeatureView = null;
      recordLayoutView.setOnClickListener(null);
      speedUpView.setOnClickListener(null);
      exchangeView.setOnClickListener(null);
    }
  }
}
