/*
 * Connects the router-selection screen's two lists, its empty and progress layouts and three
 * clickable views to a SelectMiwifiActivity. Item taps on the main list pass only their position
 * to onItemClick. The no-router, retry and back views call onNoFindRouter, onRefresh and onBack.
 * Each view that gets a listener is also kept in a field here, so unbind can remove the listener
 * after the activity's fields are nulled.
 */
package com.xiaomi.router.account.bind;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class SelectMiwifiActivity_ViewBinding implements Unbinder {
  private SelectMiwifiActivity target;

  private View miwifiListView;

  private View noRouterView;

  private View retryView;

  /**
   * The back view has no activity field, so this is the only reference the binding keeps to it.
   */
  private View backView;

  @UiThread
  public SelectMiwifiActivity_ViewBinding(SelectMiwifiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectMiwifiActivity_ViewBinding(final SelectMiwifiActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bind_select_miwifi_list, "field 'mMiwifiList' and method 'onItemClick'");
    target.mMiwifiList = Utils.castView(view, R.id.bind_select_miwifi_list, "field 'mMiwifiList'", ListView.class);
    // Stored as a plain View. unbind casts it back to AdapterView, which is valid because castView
    // has just checked that it is a ListView.
    miwifiListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only p2, the position reported by the AdapterView, is forwarded; the row view and row id
        // are dropped, so a tap at position 2 calls onItemClick(2).
        target.onItemClick(p2);
      }
    });
    // This second list gets no listener here, so the binding saves no reference to it.
    target.mBluetoothMeshList = Utils.findRequiredViewAsType(source, R.id.bind_bluetooth_select_miwifi_list, "field 'mBluetoothMeshList'", ListView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_list, "field 'emptyLayout'", RelativeLayout.class);
    target.mPregressLayout = Utils.findRequiredViewAsType(source, R.id.progress_list, "field 'mPregressLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.select_no_find_router, "field 'mNoFindRputer' and method 'onNoFindRouter'");
    target.mNoFindRputer = Utils.castView(view, R.id.select_no_find_router, "field 'mNoFindRputer'", TextView.class);
    noRouterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoFindRouter();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_miwifi_retry, "field 'mRetryScan' and method 'onRefresh'");
    target.mRetryScan = Utils.castView(view, R.id.select_miwifi_retry, "field 'mRetryScan'", TextView.class);
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefresh();
      }
    });
    // Bound only for its click, with no field in the activity.
    view = Utils.findRequiredView(source, R.id.bind_select_miwifi_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMiwifiActivity target = this.target;
    // A second unbind throws. this.target is cleared before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Activity fields are nulled first. The listeners are then removed through this binding's
    // saved views, and each reference is nulled right after.
    target.mMiwifiList = null;
    target.mBluetoothMeshList = null;
    target.emptyLayout = null;
    target.mPregressLayout = null;
    target.mNoFindRputer = null;
    target.mRetryScan = null;

    ((AdapterView<?>) miwifiListView).setOnItemClickListener(null);
    miwifiListView = null;
    noRouterView.setOnClickListener(null);
    noRouterView = null;
    retryView.setOnClickListener(null);
    retryView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
