/*
 * Binds the update and new indicators of a plugin list item and routes clicks on a third view to
 * onPluginClick without storing that view. Each lookup throws IllegalStateException, naming the
 * field or method, when its view is missing.
 */
package com.xiaomi.router.pluginv2;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class PluginInstalledItem$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.xiaomi.router.pluginv2.PluginInstalledItem target, Object source) {
    View view;
    view = finder.findById(source, 2131166052);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166052' for field 'mUpdateIndicator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUpdateIndicator = (ImageView) view;
    view = finder.findById(source, 2131166050);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166050' for field 'mNewIndicator' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mNewIndicator = (ImageView) view;
    view = finder.findById(source, 2131166037);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166037' for method 'onPluginClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The clickable view is referenced only by this listener, so reset has just the two indicator
    // fields to clear.
    view.setOnClickListener(new PluginInstalledItem$$ViewInjector$1(target));
  }

  public static void reset(com.xiaomi.router.pluginv2.PluginInstalledItem target) {
    target.mUpdateIndicator = null;
    target.mNewIndicator = null;
  }
}
