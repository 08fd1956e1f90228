/*
 * Binds AvailablePluginFragment's grid field to the view with its id under source, throwing
 * IllegalStateException when that view is missing; reset nulls the field so no view is referenced
 * after teardown.
 */
package com.xiaomi.router.pluginv2;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife.Finder;

import com.xiaomi.router.R;

public class AvailablePluginFragment$$ViewInjector {
  public static void inject(Finder finder, final AvailablePluginFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.mPluginCenterListView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099978' for field 'mPluginCenterListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPluginCenterListView = (GridView) view;
  }

  public static void reset(AvailablePluginFragment target) {
    target.mPluginCenterListView = null;
  }
}
