/*
 * Connects the strategy screen's fields to views found by resource id, and sends clicks on the
 * add-timer row to the activity's onViewClicked. bind fills five fields and returns an unbinder
 * that keeps the clickable view, so it can detach that view's listener later. unbind nulls the
 * fields once and throws if it is called again. Each lookup uses findRequiredView, so a layout
 * without any one of these ids fails during bind, not later through a null field.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ParentControlV4StrategyActivity$$ViewBinder<T extends ParentControlV4StrategyActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // createUnbinder is a protected hook, so a subclass binder can return its own unbinder with
    // extra release steps.
    StrategyUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.activityLayout = finder.castView((View) finder.findRequiredView(source, R.id.parent_control_v4_strategy_activity_layout, "field 'activityLayout'"), R.id.parent_control_v4_strategy_activity_layout, "field 'activityLayout'");
    target.titleBar = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
    target.strategyNameTv = finder.castView((View) finder.findRequiredView(source, R.id.strategy_name_tv, "field 'strategyNameTv'"), R.id.strategy_name_tv, "field 'strategyNameTv'");
    target.strategyTimerListView = finder.castView((View) finder.findRequiredView(source, R.id.strategy_timer_list_view, "field 'strategyTimerListView'"), R.id.strategy_timer_list_view, "field 'strategyTimerListView'");
    // The description string names both the field and the click method, so an error for a missing
    // view says what needed it.
    view = (View) finder.findRequiredView(source, R.id.strategy_add_timer_layout, "field 'strategyAddTimerLayout' and method 'onViewClicked'");
    target.strategyAddTimerLayout = finder.castView(view, R.id.strategy_add_timer_layout, "field 'strategyAddTimerLayout'");
    // Kept in the unbinder so releaseViews can clear this view's listener without reading the
    // target's field.
    unbinder.addTimerView = view;
    // The debouncing listener filters out repeated clicks that arrive before the previous one has
    // been handled.
    view.setOnClickListener(new DebouncingOnClickListener(){
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    return unbinder;
  }

  protected StrategyUnbinder<T> createUnbinder(T target) {
    return new StrategyUnbinder<T>(target);
  }

  protected static class StrategyUnbinder<T extends ParentControlV4StrategyActivity> implements Unbinder {
    private T target;

    View addTimerView;

    protected StrategyUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target afterwards makes a second unbind throw instead of touching views that were
      // already released.
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      this.target = null;
    }

    protected void releaseViews(T target) {
      target.activityLayout = null;
      target.titleBar = null;
      target.strategyNameTv = null;
      target.strategyTimerListView = null;
      // addTimerView is the same view as strategyAddTimerLayout, and its listener is removed
      // before the field is cleared.
      addTimerView.setOnClickListener(null);
      target.strategyAddTimerLayout = null;
    }
  }
}
