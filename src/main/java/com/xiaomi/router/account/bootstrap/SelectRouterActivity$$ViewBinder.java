/*
 * Connects the activity's router list, back button and refresh button to its field and methods,
 * and returns an unbinder that undoes that wiring. bind looks up each view as required, stores the
 * list in mRouterList, and installs listeners that forward to onItemClick, onBack and onRefresh.
 * It records each view on the unbinder so that unbind can later clear those listeners.
 * createUnbinder is the overridable point that picks the unbinder class.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class SelectRouterActivity$$ViewBinder<T extends SelectRouterActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and method that depend on this id, so any lookup or
    // cast error says what the view was needed for.
    view = finder.findRequiredView(source, R.id.bootstrap_select_router_list, "field 'mRouterList' and method 'onItemClick'");
    target.mRouterList = (ListView) finder.castView(view, R.id.bootstrap_select_router_list, "field 'mRouterList'");
    // The unbinder keeps its own reference to each view because the back and refresh views have no
    // target field it could reach them through.
    unbinder.listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the row position is passed on; the parent, row view and id are dropped.
        target.onItemClick(position);
      }
    });
    view = finder.findRequiredView(source, R.id.bootstrap_select_router_back, "method 'onBack'");
    unbinder.backView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one call, so onBack is not
    // run twice on a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBack();
      }
    });
    view = finder.findRequiredView(source, R.id.bootstrap_select_router_refresh, "method 'onRefresh'");
    unbinder.refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRefresh();
      }
    });
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  /**
   * Holds the target and the three views with listeners, which is everything needed to reverse
   * bind.
   */
  protected static class ActivityUnbinder<T extends SelectRouterActivity> implements Unbinder {
    private T target;

    View backView;

    View refreshView;

    View listView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A cleared target marks a spent unbinder, so a second unbind call throws instead of
      // clearing twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      ((AdapterView<?>) listView).setOnItemClickListener(null);
      target.mRouterList = null;

      backView.setOnClickListener(null);
      refreshView.setOnClickListener(null);
    }
  }
}
