/*
 * Wires the views of DepthTestBandActivity's layout into its fields and click handler, and later
 * undoes that wiring. bind looks up each required view by id, casts it to the field's type and
 * assigns it on the target. Four of these views also get a debounced click listener that forwards
 * to the target's onViewClicked. Those four views are kept on the returned ViewUnbinder, whose
 * unbind may be called only once; it clears every field assigned here and removes each listener
 * set here.
 */
package com.xiaomi.router.toolbox.tools.wifidetect;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.toolbox.tools.wifidetect.view.BandResultLayout;

/**
 * Generic over subclasses of the activity, so the same binder can fill the package-visible fields
 * declared on DepthTestBandActivity.
 */
public class DepthTestBandActivity$$ViewBinder<T extends DepthTestBandActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each click-bound view can be recorded on it as soon as
    // it is found. createUnbinder is protected, so a subclass can supply its own ViewUnbinder.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // findRequiredView fails when the id is absent from source, and the quoted description names
    // the field in that error. castView then checks the found view against the field's type.
    target.mTitleBar = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mP2RLoadingIv = finder.castView((View) finder.findRequiredView(source, R.id.photo_to_router_loading_iv, "field 'mP2RLoadingIv'"), R.id.photo_to_router_loading_iv, "field 'mP2RLoadingIv'");
    target.mR2ILoadingIv = finder.castView((View) finder.findRequiredView(source, R.id.router_to_internet_loading_iv, "field 'mR2ILoadingIv'"), R.id.router_to_internet_loading_iv, "field 'mR2ILoadingIv'");
    target.mPhoneIv = finder.castView((View) finder.findRequiredView(source, R.id.depth_test_phone_iv, "field 'mPhoneIv'"), R.id.depth_test_phone_iv, "field 'mPhoneIv'");
    target.mInternetIv = finder.castView((View) finder.findRequiredView(source, R.id.depth_test_internet_iv, "field 'mInternetIv'"), R.id.depth_test_internet_iv, "field 'mInternetIv'");
    target.mP2RItemLayout = finder.castView((View) finder.findRequiredView(source, R.id.phone_to_router_item_layout, "field 'mP2RItemLayout'"), R.id.phone_to_router_item_layout, "field 'mP2RItemLayout'");
    target.mP2RInfoTv = finder.castView((View) finder.findRequiredView(source, R.id.phone_to_router_info_tv, "field 'mP2RInfoTv'"), R.id.phone_to_router_info_tv, "field 'mP2RInfoTv'");
    target.mP2RProgressbar = finder.castView((View) finder.findRequiredView(source, R.id.phone_to_router_progressbar, "field 'mP2RProgressbar'"), R.id.phone_to_router_progressbar, "field 'mP2RProgressbar'");
    target.mP2RResultLayout = finder.castView((View) finder.findRequiredView(source, R.id.phone_to_router_result_layout, "field 'mP2RResultLayout'"), R.id.phone_to_router_result_layout, "field 'mP2RResultLayout'");
    target.mP2RBandLayout = finder.castView((View) finder.findRequiredView(source, R.id.phone_to_router_result_band_layout, "field 'mP2RBandLayout'"), R.id.phone_to_router_result_band_layout, "field 'mP2RBandLayout'");
    target.mP2ROptLayout = finder.castView((View) finder.findRequiredView(source, R.id.phone_to_router_opt_layout, "field 'mP2ROptLayout'"), R.id.phone_to_router_opt_layout, "field 'mP2ROptLayout'");
    // view is reused for each of the four click-bound ids. The same View must be cast into a field
    // and also stored on the unbinder, so that its listener can be removed later.
    View view;
    view = (View) finder.findRequiredView(source, R.id.phone_to_router_retry_button, "field 'mP2RRetryBtn' and method 'onViewClicked'");
    target.mP2RRetryBtn = finder.castView(view, R.id.phone_to_router_retry_button, "field 'mP2RRetryBtn'");
    unbinder.p2rRetryView = view;
    // The debouncing listener drops rapid repeat clicks. It routes every bound button to the
    // single onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mR2IInfoTv = finder.castView((View) finder.findRequiredView(source, R.id.router_to_internet_info_tv, "field 'mR2IInfoTv'"), R.id.router_to_internet_info_tv, "field 'mR2IInfoTv'");
    target.mR2IProgressbar = finder.castView((View) finder.findRequiredView(source, R.id.router_to_internet_progressbar, "field 'mR2IProgressbar'"), R.id.router_to_internet_progressbar, "field 'mR2IProgressbar'");
    target.mR2IResultLayout = finder.castView((View) finder.findRequiredView(source, R.id.router_to_internet_result_layout, "field 'mR2IResultLayout'"), R.id.router_to_internet_result_layout, "field 'mR2IResultLayout'");
    target.mR2IBandLayout = finder.castView((View) finder.findRequiredView(source, R.id.router_to_internet_result_band_layout, "field 'mR2IBandLayout'"), R.id.router_to_internet_result_band_layout, "field 'mR2IBandLayout'");
    target.mR2ISpeedUpLayout = finder.castView((View) finder.findRequiredView(source, R.id.router_to_internet_speed_up_layout, "field 'mR2ISpeedUpLayout'"), R.id.router_to_internet_speed_up_layout, "field 'mR2ISpeedUpLayout'");
    view = (View) finder.findRequiredView(source, R.id.depth_test_speed_up_btn, "field 'mR2ISpeedUpBtn' and method 'onViewClicked'");
    target.mR2ISpeedUpBtn = finder.castView(view, R.id.depth_test_speed_up_btn, "field 'mR2ISpeedUpBtn'");
    unbinder.speedUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.router_to_internet_retry_button, "field 'mR2IRetryBtn' and method 'onViewClicked'");
    target.mR2IRetryBtn = finder.castView(view, R.id.router_to_internet_retry_button, "field 'mR2IRetryBtn'");
    unbinder.r2iRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This button has no field on the target. It is looked up only to attach the click listener,
    // so releaseViews clears its listener but no field.
    view = (View) finder.findRequiredView(source, R.id.depth_test_wifi_opt_btn, "method 'onViewClicked'");
    unbinder.wifiOptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  /**
   * Holds the target and the four views that carry listeners. A null target marks the bindings as
   * already cleared.
   */
  protected static class ViewUnbinder<T extends DepthTestBandActivity> implements Unbinder {
    private T target;

    View p2rRetryView;

    View speedUpView;

    View r2iRetryView;

    View wifiOptView;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call ends here, because the first call set target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    /**
     * Nulls the fields in the order bind assigned them and detaches each listener before dropping
     * the matching field. It expects bind to have completed, since it calls setOnClickListener on
     * each of the four stored views.
     */
    protected void releaseViews(T target) {
      target.mTitleBar = null;
      target.mP2RLoadingIv = null;
      target.mR2ILoadingIv = null;
      target.mPhoneIv = null;
      target.mInternetIv = null;
      target.mP2RItemLayout = null;
      target.mP2RInfoTv = null;
      target.mP2RProgressbar = null;
      target.mP2RResultLayout = null;
      target.mP2RBandLayout = null;
      target.mP2ROptLayout = null;
      p2rRetryView.setOnClickListener(null);
      target.mP2RRetryBtn = null;
      target.mR2IInfoTv = null;
      target.mR2IProgressbar = null;
      target.mR2IResultLayout = null;
      target.mR2IBandLayout = null;
      target.mR2ISpeedUpLayout = null;
      speedUpView.setOnClickListener(null);
      target.mR2ISpeedUpBtn = null;
      r2iRetryView.setOnClickListener(null);
      target.mR2IRetryBtn = null;
      wifiOptView.setOnClickListener(null);
    }
  }
}
