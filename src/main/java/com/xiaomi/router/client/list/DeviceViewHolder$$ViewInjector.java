/*
 * Binds seven view fields of a DeviceViewHolder by resource id and clears them again on reset.
 * Each field is looked up twice. The first call finds the view inside the source. The second
 * searches that found view for the same id, which Android resolves to the view itself. The quoted
 * field names serve as the description if a required view is absent.
 */
package com.xiaomi.router.client.list;

import android.view.View;

import butterknife.ButterKnife;

public class DeviceViewHolder$$ViewInjector<T extends DeviceViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The same id pattern repeats for every field below. Changing one id requires changing both
    // calls on its pair of lines.
    view = finder.findRequiredView(source, 2131362087, "field 'name'");
    target.nameView = finder.findRequiredView(view, 2131362087, "field 'name'");
    view = finder.findRequiredView(source, 2131362164, "field 'clientEvent'");
    target.clientEventView = finder.findRequiredView(view, 2131362164, "field 'clientEvent'");
    view = finder.findRequiredView(source, 2131362166, "field 'speed'");
    target.speedView = finder.findRequiredView(view, 2131362166, "field 'speed'");
    view = finder.findRequiredView(source, 2131362165, "field 'eventTime'");
    target.eventTimeView = finder.findRequiredView(view, 2131362165, "field 'eventTime'");
    view = finder.findRequiredView(source, 2131362085, "field 'icon'");
    target.iconView = finder.findRequiredView(view, 2131362085, "field 'icon'");
    view = finder.findRequiredView(source, 2131362163, "field 'netType'");
    target.netTypeView = finder.findRequiredView(view, 2131362163, "field 'netType'");
    view = finder.findRequiredView(source, 2131362162, "field 'adminIcon'");
    target.adminIconView = finder.findRequiredView(view, 2131362162, "field 'adminIcon'");
  }

  /**
   * Nulling every bound field lets the holder drop its view references. Each field that inject
   * assigns must also be cleared here.
   */
  @Override public void reset(T target) {
    target.nameView = null;
    target.clientEventView = null;
    target.speedView = null;
    target.eventTimeView = null;
    target.iconView = null;
    target.netTypeView = null;
    target.adminIconView = null;
  }
}
