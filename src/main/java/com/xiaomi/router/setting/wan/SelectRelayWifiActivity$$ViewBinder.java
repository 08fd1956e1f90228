/*
 * Connects SelectRelayWifiActivity to its layout. It stores the router list view in mRouterList
 * and forwards item taps to onItemClick with the position. Back and refresh clicks go to onBack
 * and onRefresh. The wired views are kept in the unbinder so that unbind can later detach all
 * three listeners and clear the list field; unbind may run only once.
 */
package com.xiaomi.router.setting.wan;

import android.view.View;
import android.widget.AdapterView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class SelectRelayWifiActivity$$ViewBinder<T extends SelectRelayWifiActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.bootstrap_select_router_list, "field 'mRouterList' and method 'onItemClick'");
    target.mRouterList = finder.castView(view, R.id.bootstrap_select_router_list, "field 'mRouterList'");
    // The raw view is kept so that unbindViews can still remove the item listener from it after
    // mRouterList has been nulled.
    unbinder.listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
          // Only the position is forwarded; the parent, row view and id are dropped.
          target.onItemClick(position);
        }
      });
    view = finder.findRequiredView(source, R.id.bootstrap_select_router_back, "method 'onBack'");
    unbinder.backView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onBack();
        }
      });
    view = finder.findRequiredView(source, R.id.bootstrap_select_router_refresh, "method 'onRefresh'");
    unbinder.refreshView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View clicked) {
          target.onRefresh();
        }
      });
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends SelectRelayWifiActivity> implements Unbinder {
    private T target;

    View listView;
    View backView;
    View refreshView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(target);
      this.target = null;
    }

    /**
     * Removing the listeners stops these views from holding the activity through the anonymous
     * listener classes after unbind.
     */
    protected void unbindViews(T target) {
      ((AdapterView<?>) listView).setOnItemClickListener(null);
      target.mRouterList = null;

      backView.setOnClickListener(null);
      refreshView.setOnClickListener(null);
    }
  }
}
