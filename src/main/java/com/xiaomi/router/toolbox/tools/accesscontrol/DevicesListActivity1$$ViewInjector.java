/*
 * Binds the activity's list, title and select-all views from the inflated layout. It also wires
 * three buttons to the activity's handlers, each through a debouncing click listener, and reset
 * clears the bound fields again.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;
import butterknife.internal.DebouncingOnClickListener;

import com.xiaomi.router.R;

public class DevicesListActivity1$$ViewInjector<T extends DevicesListActivity1> implements Injector<T> {
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and the description string is what its error
    // names; castView then checks that the view is a ListView.
    target.listView = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.devices_list, "field 'devicesListView'"), R.id.devices_list, "field 'devicesListView'");
    view = (View) finder.findRequiredView(source, R.id.title, "field 'titleText'");
    target.titleText = (TextView) finder.castView(view, R.id.title, "field 'titleText'");
    view = (View) finder.findRequiredView(source, R.id.select_all_btn, "field 'selectAllText' and method 'onSelectAll'");
    target.selectAllText = (TextView) finder.castView(view, R.id.select_all_btn, "field 'selectAllText'");
    // The view bound to selectAllText is also the click target, so the label and its handler share
    // one widget.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onSelectAll();
      }
    });
    // Cancel and OK are looked up only for their clicks; no field keeps them.
    view = (View) finder.findRequiredView(source, R.id.cancel_btn, "method 'onCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onCancel();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.ok_btn, "method 'onConfirmed'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onConfirmed();
      }
    });
  }

  /**
   * Only the three view fields are nulled; the click listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.listView = null;
    target.titleText = null;
    target.selectAllText = null;
  }
}
