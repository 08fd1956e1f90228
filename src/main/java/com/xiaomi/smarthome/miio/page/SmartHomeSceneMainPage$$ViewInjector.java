/*
 * Binds and unbinds the four views that SmartHomeSceneMainPage declares with @InjectView. inject
 * looks up each id in source through the ButterKnife finder and stores the view in the matching
 * field of target, throwing IllegalStateException if a view is absent. reset sets the same four
 * fields back to null.
 */
package com.xiaomi.smarthome.miio.page;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xiaomi.router.common.widget.CustomPullDownRefreshListView;

public class SmartHomeSceneMainPage$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.xiaomi.smarthome.miio.page.SmartHomeSceneMainPage target, Object source) {
    View view;
    // Each lookup is checked before the cast, so a missing view fails with the field name in the
    // message, while a view of another type fails at the cast with ClassCastException.
    view = finder.findById(source, 2131166333);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166333' for field 'mPullListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mPullListView = (CustomPullDownRefreshListView) view;

    view = finder.findById(source, 2131165456);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165456' for field 'mCommonWhiteEmptyText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCommonWhiteEmptyText = (TextView) view;

    view = finder.findById(source, 2131165455);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165455' for field 'mCommonWhiteEmptyView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mCommonWhiteEmptyView = (LinearLayout) view;

    view = finder.findById(source, 2131166226);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166226' for field 'mProgressBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mProgressBar = (ProgressBar) view;
  }

  /**
   * Clears exactly the fields that inject sets, so the page stops holding references to those
   * views.
   */
  public static void reset(com.xiaomi.smarthome.miio.page.SmartHomeSceneMainPage target) {
    target.mPullListView = null;
    target.mCommonWhiteEmptyText = null;
    target.mCommonWhiteEmptyView = null;
    target.mProgressBar = null;
  }
}
