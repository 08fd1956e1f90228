/*
 * Binds the two views of a SettingMainPage that are looked up in the given source through the
 * ButterKnife finder, and reset clears those same fields again.
 */
package com.xiaomi.smarthome.miio.page;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class SettingMainPage$$ViewInjector {
  public static void inject(Finder finder, final com.xiaomi.smarthome.miio.page.SettingMainPage target, Object source) {
    View view;
    // Each lookup throws IllegalStateException when it gets null, so inject either assigns both
    // fields or stops at the first missing view.
    view = finder.findById(source, 2131166263);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166263' for field 'mUsrIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mUsrIcon = (android.widget.ImageView) view;
    view = finder.findById(source, 2131166264);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166264' for field 'mNickView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mNickView = (android.widget.TextView) view;
  }

  /**
   * Nulls exactly the fields that inject assigned, so the page holds no view references
   * afterwards.
   */
  public static void reset(com.xiaomi.smarthome.miio.page.SettingMainPage target) {
    target.mUsrIcon = null;
    target.mNickView = null;
  }
}
