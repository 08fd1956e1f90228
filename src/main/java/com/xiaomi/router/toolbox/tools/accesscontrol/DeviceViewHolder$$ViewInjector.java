package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;

import butterknife.ButterKnife;

/**
 * Looks up each view by id in the row and assigns it to the same-named field; description uses a
 * different id here than in DeviceViewHolder1.
 */
public class DeviceViewHolder$$ViewInjector<T extends com.xiaomi.router.toolbox.tools.accesscontrol.DeviceViewHolder> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131362113, "field 'icon'");
    target.icon = finder.castView(view, 2131362113, "field 'icon'");
    view = finder.findRequiredView(source, 2131362114, "field 'caption'");
    target.caption = finder.castView(view, 2131362114, "field 'caption'");
    view = finder.findRequiredView(source, 2131362115, "field 'description'");
    target.description = finder.castView(view, 2131362115, "field 'description'");
  }

  @Override
  public void reset(T target) {
    target.icon = null;
    target.caption = null;
    target.description = null;
  }
}
