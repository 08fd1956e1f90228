/*
 * Fills the list view, the empty-state container and its text field of a DevicesListActivity from
 * its layout. emptyView is a plain View, so it is assigned without a cast. A missing id makes
 * findRequiredView fail. reset clears all three fields.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;

import butterknife.ButterKnife;

public class DevicesListActivity$$ViewInjector<T extends com.xiaomi.router.toolbox.tools.accesscontrol.DevicesListActivity> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.xiaomi.router.R.id.client_list_view, "field 'mDevicesListView'");
    target.listView = finder.castView(view, com.xiaomi.router.R.id.client_list_view, "field 'mDevicesListView'");
    view = finder.findRequiredView(source, com.xiaomi.router.R.id.empty, "field 'mEmptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, com.xiaomi.router.R.id.empty_text, "field 'mEmptyText'");
    target.emptyText = finder.castView(view, com.xiaomi.router.R.id.empty_text, "field 'mEmptyText'");
  }

  /**
   * Nulls the three fields that inject assigned.
   */
  @Override
  public void reset(T target) {
    target.listView = null;
    target.emptyView = null;
    target.emptyText = null;
  }
}
