/*
 * Binds the blocked-device list, its empty-state layout and the empty-state text of
 * BlockedClientListActivity, and nulls them in reset.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;

import butterknife.ButterKnife;

import com.xiaomi.router.R;

public class BlockedClientListActivity$$ViewInjector<T extends com.xiaomi.router.toolbox.tools.accesscontrol.BlockedClientListActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView fails when the id is absent from source; the quoted field text only
   * serves its error message.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blacks_list, "field 'mBlacksListView'");
    target.deviceListView = finder.castView(view, R.id.blacks_list, "field 'mBlacksListView'");
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
    // The empty layout is kept as a plain View, so no cast is done here.
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.empty_text, "field 'mEmptyText'");
    target.emptyText = finder.castView(view, R.id.empty_text, "field 'mEmptyText'");
  }

  @Override public void reset(T target) {
    target.deviceListView = null;
    target.emptyView = null;
    target.emptyText = null;
  }
}
