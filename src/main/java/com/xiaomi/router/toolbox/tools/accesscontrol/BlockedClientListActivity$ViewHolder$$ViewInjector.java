/*
 * Binds the icon, name and status views of one blocked-device row to a ViewHolder, taking them
 * from the row view passed as source, and nulls them in reset.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;

import butterknife.ButterKnife;

import com.xiaomi.router.R;

public class BlockedClientListActivity$ViewHolder$$ViewInjector<T extends com.xiaomi.router.toolbox.tools.accesscontrol.BlockedClientListActivity.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Called through ViewHolder.bindViews with the inflated row, so the lookups search that row
   * only.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.iconView = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.nameView = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.statusView = finder.castView(view, R.id.status, "field 'status'");
  }

  @Override public void reset(T target) {
    target.iconView = null;
    target.nameView = null;
    target.statusView = null;
  }
}
