/*
 * Wires the relay Wi-Fi picker. Taps on list items call onItemClick with the tapped position, and
 * clicks on the back and refresh views call onBack and onRefresh. Only the list is also stored in
 * an activity field. The back and refresh views serve only as listener hosts, so they are kept in
 * private fields here for unbind to detach all three listeners.
 */
package com.xiaomi.router.setting.wan;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class SelectRelayWifiActivity_ViewBinding implements Unbinder {
  private SelectRelayWifiActivity target;

  private View routerListView;

  private View backView;

  private View refreshView;

  @UiThread
  public SelectRelayWifiActivity_ViewBinding(SelectRelayWifiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectRelayWifiActivity_ViewBinding(final SelectRelayWifiActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bootstrap_select_router_list, "field 'mRouterList' and method 'onItemClick'");
    target.mRouterList = Utils.castView(view, R.id.bootstrap_select_router_list, "field 'mRouterList'", ListView.class);
    routerListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // Only the adapter position p2 is forwarded; the parent, row view and row id are dropped.
      // This is a plain item listener, not a debouncing one, so every tap reaches onItemClick.
      @Override public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemClick(p2);
      }
    });
    // The description names only a method because no activity field holds this view; backView is
    // the sole reference kept.
    view = Utils.findRequiredView(source, R.id.bootstrap_select_router_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.bootstrap_select_router_refresh, "method 'onRefresh'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRefresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectRelayWifiActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // mRouterList is the only activity field to clear; the back and refresh views are released
    // below through this binding's own references.
    target.mRouterList = null;

    ((AdapterView<?>) routerListView).setOnItemClickListener(null);
    routerListView = null;
    backView.setOnClickListener(null);
    backView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
  }
}
