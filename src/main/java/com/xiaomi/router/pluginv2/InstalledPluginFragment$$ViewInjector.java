/*
 * Binds InstalledPluginFragment's grid, empty-state view and hint text in that order, each looked
 * up by id under source. A missing view throws IllegalStateException at once, leaving fields bound
 * before it set; reset clears all three.
 */
package com.xiaomi.router.pluginv2;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.xiaomi.router.R;

public class InstalledPluginFragment$$ViewInjector {
  public static void inject(Finder finder, final InstalledPluginFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.pluginv2_installed_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099988' for field 'mInstalledPluginsGrid' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mInstalledPluginsGrid = (GridView) view;
    view = finder.findById(source, R.id.common_white_empty_view);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099704' for field 'mEmptyView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Kept as a plain View, since the fragment only changes its visibility.
    target.mEmptyView = view;
    view = finder.findById(source, R.id.common_white_empty_text);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099705' for field 'mEmptyHint' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the id belongs to a view that is not a TextView.
    target.mEmptyHint = (TextView) view;
  }

  public static void reset(InstalledPluginFragment target) {
    target.mInstalledPluginsGrid = null;
    target.mEmptyView = null;
    target.mEmptyHint = null;
  }
}
