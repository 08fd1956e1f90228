/*
 * Binds PluginMainActivity's six view fields and wires the back and more buttons to close() and
 * more(). Each view is looked up by id under source in a fixed order; the first missing one throws
 * IllegalStateException naming the field or method, and fields bound before it stay set. reset
 * nulls the six fields but leaves the click listeners on their views.
 */
package com.xiaomi.router.pluginv2;

import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TabTitleBar;

public class PluginMainActivity$$ViewInjector {
  public static void inject(Finder finder, final PluginMainActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.mPluginViewPager);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099997' for field 'mViewPager' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Casts throw ClassCastException if the layout puts a view of another type under this id.
    target.mViewPager = (ViewPager) view;
    view = finder.findById(source, R.id.mPluginTitleBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099994' for field 'mPluginTitleBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPluginTitleBar = (LinearLayout) view;
    view = finder.findById(source, R.id.mPluginTabTitleBar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099993' for field 'mTabTitleBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTabTitleBar = (TabTitleBar) view;
    view = finder.findById(source, R.id.titlebar_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099991' for field 'mTitleImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTitleImage = (ImageView) view;
    view = finder.findById(source, R.id.mPluginAvailableTab);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099995' for field 'mPluginAvailableTab' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPluginAvailableTab = (TextView) view;
    view = finder.findById(source, R.id.mPluginInstalledTab);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099996' for field 'mPluginInstalledTab' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPluginInstalledTab = (TextView) view;
    // No field is kept for the back and more buttons; only a listener is attached.
    view = finder.findById(source, R.id.titlebar_back);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099990' for method 'close' was not found. If this view is optional add '@Optional' annotation.");
    }
    // butterknife's debouncing listener filters repeated clicks that arrive before the previous
    // one is handled, so close() is not run twice by a quick double tap.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.close();
      }
    });
    view = finder.findById(source, R.id.titlebar_more);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131099992' for method 'more' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Same debounce for more(), so a double tap does not open two menu dialogs.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.more();
      }
    });
  }

  public static void reset(PluginMainActivity target) {
    // Nulling the fields drops the activity's references to the bound views.
    target.mViewPager = null;
    target.mPluginTitleBar = null;
    target.mTabTitleBar = null;
    target.mTitleImage = null;
    target.mPluginAvailableTab = null;
    target.mPluginInstalledTab = null;
  }
}
