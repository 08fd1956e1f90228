package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Looks up each view by id in the row and assigns it to the same-named field, by the ids that the
 * later row holder (v1.BlockEditListViewHolderV1) binds the same fields to.
 */
public class DeviceViewHolder$$ViewInjector<T extends com.xiaomi.router.toolbox.tools.accesscontrol.DeviceViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.xiaomi.router.R.id.client_icon, "field 'icon'");
    target.icon = finder.castView(view, com.xiaomi.router.R.id.client_icon, "field 'icon'");
    view = finder.findRequiredView(source, com.xiaomi.router.R.id.client_name, "field 'caption'");
    target.caption = finder.castView(view, com.xiaomi.router.R.id.client_name, "field 'caption'");
    view = finder.findRequiredView(source, com.xiaomi.router.R.id.client_online_duration, "field 'description'");
    target.description = finder.castView(view, com.xiaomi.router.R.id.client_online_duration, "field 'description'");
  }

  @Override
  public void reset(T target) {
    target.icon = null;
    target.caption = null;
    target.description = null;
  }
}
