/*
 * Fills the six view fields of a DeviceViewHolder1 from a row view. Each view is found by its
 * numeric id and cast to the field's type. findRequiredView fails when an id is missing from the
 * row, so the layout must contain all six. The quoted labels only name the field in that failure
 * message. reset clears every field, which lets the holder drop its views.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;

import butterknife.ButterKnife;

public class DeviceViewHolder1$$ViewInjector<T extends com.xiaomi.router.toolbox.tools.accesscontrol.DeviceViewHolder1> implements ButterKnife.Injector<T> {
  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131362113, "field 'icon'");
    target.icon = finder.castView(view, 2131362113, "field 'icon'");
    view = finder.findRequiredView(source, 2131362116, "field 'netType'");
    target.netType = finder.castView(view, 2131362116, "field 'netType'");
    view = finder.findRequiredView(source, 2131362114, "field 'caption'");
    target.caption = finder.castView(view, 2131362114, "field 'caption'");
    view = finder.findRequiredView(source, 2131362117, "field 'description'");
    target.description = finder.castView(view, 2131362117, "field 'description'");
    view = finder.findRequiredView(source, 2131362118, "field 'eventTime'");
    target.eventTime = finder.castView(view, 2131362118, "field 'eventTime'");
    view = finder.findRequiredView(source, 2131362119, "field 'selector'");
    target.selector = finder.castView(view, 2131362119, "field 'selector'");
  }

  /**
   * Nulls the same six fields that inject assigned.
   */
  @Override
  public void reset(T target) {
    target.icon = null;
    target.netType = null;
    target.caption = null;
    target.description = null;
    target.eventTime = null;
    target.selector = null;
  }
}
