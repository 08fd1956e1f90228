/*
 * Binds the two row views of the router adapter. inject finds each id in source through the
 * Finder, casts it and stores it in the target's field, and throws IllegalStateException with the
 * field name if the view is missing. reset nulls both fields.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SmartHomeSceneActionChooseActivity$ListRouterAdapter$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SmartHomeSceneActionChooseActivity$ListRouterAdapter target, Object source) {
    View view;
    view = finder.findById(source, 2131165333);
    // A failed lookup ends inject at once, so the second field keeps its old value.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165333' for field 'mContent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mContent = (TextView) view;
    view = finder.findById(source, 2131166319);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166319' for field 'mSelectedFlag' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSelectedFlag = (ImageView) view;
  }

  public static void reset(SmartHomeSceneActionChooseActivity$ListRouterAdapter target) {
    target.mContent = null;
    target.mSelectedFlag = null;
  }
}
