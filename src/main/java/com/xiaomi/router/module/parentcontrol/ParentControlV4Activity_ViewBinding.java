/*
 * Connects ParentControlV4Activity to its layout. The constructor looks up each required view by
 * resource id, stores it in the activity's fields and attaches click listeners, and unbind
 * reverses this. The three strategy rows share one handler that receives the clicked view, while
 * the custom entry has its own handler with no argument. The binding keeps its own references to
 * the clickable views so that unbind can detach their listeners after it has cleared the
 * activity's fields. Construct it only after the layout is inflated, and call unbind only once.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleDescriptionCheckerAndMore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ParentControlV4Activity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity; it is null after unbind, which is how a second unbind call is
   * detected.
   */
  private ParentControlV4Activity activity;

  /**
   * Kept apart from the activity's field so that unbind can still remove the listener after it has
   * nulled the activity's reference.
   */
  private View strategyModerateView;

  private View strategyElasticView;

  private View strategyWeekendView;

  private View strategyCustomView;

  @UiThread
  public ParentControlV4Activity_ViewBinding(ParentControlV4Activity target) {
    // Searches the whole window, so the activity's content view must already be set or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParentControlV4Activity_ViewBinding(final ParentControlV4Activity activity, View source) {
    this.activity = activity;

    activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // the method so the error points at the binding that failed.
    view = Utils.findRequiredView(source, R.id.parent_control_v4_strategy_moderate, "field 'parentControlV4StrategyModerate' and method 'onViewClicked'");
    activity.parentControlV4StrategyModerate = Utils.castView(view, R.id.parent_control_v4_strategy_moderate, "field 'parentControlV4StrategyModerate'", TitleDescriptionCheckerAndMore.class);
    strategyModerateView = view;
    // The debouncing listener ignores further clicks until the next frame, so a double tap calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so that one handler can tell the moderate, elastic and weekend
        // rows apart.
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_control_v4_strategy_elastic, "field 'parentControlV4StrategyElastic' and method 'onViewClicked'");
    activity.parentControlV4StrategyElastic = Utils.castView(view, R.id.parent_control_v4_strategy_elastic, "field 'parentControlV4StrategyElastic'", TitleDescriptionCheckerAndMore.class);
    strategyElasticView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_control_v4_strategy_weekend, "field 'parentControlV4StrategyWeekend' and method 'onViewClicked'");
    activity.parentControlV4StrategyWeekend = Utils.castView(view, R.id.parent_control_v4_strategy_weekend, "field 'parentControlV4StrategyWeekend'", TitleDescriptionCheckerAndMore.class);
    strategyWeekendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onViewClicked(p0);
      }
    });
    activity.parentControlV4StrategyLayout = Utils.findRequiredViewAsType(source, R.id.parent_control_v4_strategy_layout, "field 'parentControlV4StrategyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.parent_control_v4_strategy_custom, "field 'parentControlV4StrategyCustom' and method 'onCustomClick'");
    activity.parentControlV4StrategyCustom = Utils.castView(view, R.id.parent_control_v4_strategy_custom, "field 'parentControlV4StrategyCustom'", TextView.class);
    strategyCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the strategy rows, this handler takes no view argument.
        activity.onCustomClick();
      }
    });
    activity.parentControlV4Switcher = Utils.findRequiredViewAsType(source, R.id.parent_control_v4_switcher, "field 'parentControlV4Switcher'", TitleDescriptionAndSwitcher.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentControlV4Activity target = activity;
    // A second call finds activity null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mTitleBar = null;
    target.parentControlV4StrategyModerate = null;
    target.parentControlV4StrategyElastic = null;
    target.parentControlV4StrategyWeekend = null;
    target.parentControlV4StrategyLayout = null;
    target.parentControlV4StrategyCustom = null;
    target.parentControlV4Switcher = null;

    strategyModerateView.setOnClickListener(null);
    strategyModerateView = null;
    strategyElasticView.setOnClickListener(null);
    strategyElasticView = null;
    strategyWeekendView.setOnClickListener(null);
    strategyWeekendView = null;
    strategyCustomView.setOnClickListener(null);
    strategyCustomView = null;
  }
}
