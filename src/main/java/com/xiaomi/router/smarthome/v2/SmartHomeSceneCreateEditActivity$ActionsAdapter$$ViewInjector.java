/*
 * Binds the five views of one action row to the fields of an ActionsAdapter. inject finds each
 * view in source by numeric id, throws an IllegalStateException on the first one missing, and
 * casts each view to its field's type. reset nulls the same five fields. No click listeners are
 * set here, so row clicks are wired by the adapter itself.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class SmartHomeSceneCreateEditActivity$ActionsAdapter$$ViewInjector {
  public static void inject(Finder finder, SmartHomeSceneCreateEditActivity.ActionsAdapter target, Object source) {
    View view;
    // Here source is a row view, so these ids are looked up inside that row, not the whole
    // activity. The first two ids are the same numbers the activity injector uses for its
    // start-condition image and title.
    view = finder.findById(source, 2131165363);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165363' for field 'mImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mImage = (android.widget.ImageView) view;
    view = finder.findById(source, 2131165262);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165262' for field 'mTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTitle = (android.widget.TextView) view;
    view = finder.findById(source, 2131166321);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166321' for field 'mSubTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSubTitle = (android.widget.TextView) view;
    view = finder.findById(source, 2131166322);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166322' for field 'mOffline' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mOffline = (android.widget.TextView) view;
    view = finder.findById(source, 2131165939);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165939' for field 'mAnchor' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mAnchor = (android.widget.ImageView) view;
  }

  public static void reset(SmartHomeSceneCreateEditActivity.ActionsAdapter target) {
    target.mImage = null;
    target.mTitle = null;
    target.mSubTitle = null;
    target.mOffline = null;
    target.mAnchor = null;
  }
}
