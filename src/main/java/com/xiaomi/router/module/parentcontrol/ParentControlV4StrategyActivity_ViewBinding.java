/*
 * Binds ParentControlV4StrategyActivity's container, title bar, strategy name text, timer list and
 * add-timer row from the inflated layout. A debounced click on the add-timer row calls
 * onViewClicked. unbind clears every field it set and removes that listener, and it throws if it
 * runs twice.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ParentControlV4StrategyActivity_ViewBinding implements Unbinder {
  private ParentControlV4StrategyActivity activity;

  /**
   * The add-timer row, kept here so unbind can remove its listener after the activity's field is
   * nulled.
   */
  private View addTimerView;

  @UiThread
  public ParentControlV4StrategyActivity_ViewBinding(ParentControlV4StrategyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParentControlV4StrategyActivity_ViewBinding(final ParentControlV4StrategyActivity activity, View source) {
    this.activity = activity;

    // Each lookup throws if the id is missing or the view is not of the given class, so a layout
    // mismatch fails at construction instead of showing up later as a null field.
    activity.activityLayout = Utils.findRequiredViewAsType(source, R.id.parent_control_v4_strategy_activity_layout, "field 'activityLayout'", ViewGroup.class);
    activity.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    activity.strategyNameTv = Utils.findRequiredViewAsType(source, R.id.strategy_name_tv, "field 'strategyNameTv'", TextView.class);
    activity.strategyTimerListView = Utils.findRequiredViewAsType(source, R.id.strategy_timer_list_view, "field 'strategyTimerListView'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.strategy_add_timer_layout, "field 'strategyAddTimerLayout' and method 'onViewClicked'");
    activity.strategyAddTimerLayout = Utils.castView(view, R.id.strategy_add_timer_layout, "field 'strategyAddTimerLayout'", LinearLayout.class);
    addTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, because this is the only clickable view bound here.
        activity.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentControlV4StrategyActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.activityLayout = null;
    target.titleBar = null;
    target.strategyNameTv = null;
    target.strategyTimerListView = null;
    target.strategyAddTimerLayout = null;

    // Removing the listener also drops the view's link to the anonymous listener, which holds the
    // activity.
    addTimerView.setOnClickListener(null);
    addTimerView = null;
  }
}
