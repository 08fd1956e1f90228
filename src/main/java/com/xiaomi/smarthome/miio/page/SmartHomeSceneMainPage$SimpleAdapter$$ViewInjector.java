/*
 * Binds the seven views of one scene row into the fields of SmartHomeSceneMainPage$SimpleAdapter,
 * and clears them again. inject finds each id in source through the ButterKnife finder, throws
 * IllegalStateException naming the field when a view is missing, and casts the rest to each
 * field's type; reset sets all seven fields to null. Because the targets are adapter fields rather
 * than a per-row holder, each inject call replaces the views bound by the previous call.
 */
package com.xiaomi.smarthome.miio.page;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SmartHomeSceneMainPage$SimpleAdapter$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SmartHomeSceneMainPage$SimpleAdapter target, Object source) {
    View view;
    view = finder.findById(source, 2131166329);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166329' for field 'mStartConditionIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mStartConditionIcon = (ImageView) view;

    view = finder.findById(source, 2131165333);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165333' for field 'mContent' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mContent = (TextView) view;

    view = finder.findById(source, 2131166330);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166330' for field 'mClientOfflineFlag' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mClientOfflineFlag = (ImageView) view;

    view = finder.findById(source, 2131166326);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166326' for field 'mOffBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mOffBar = (TextView) view;

    view = finder.findById(source, 2131166327);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166327' for field 'mSceneItem' was not found. If this view is optional add '@Optional' annotation.");
    }
    // mSceneItem is kept as a plain View, so it needs no cast and accepts any view type with this
    // id.
    target.mSceneItem = view;

    view = finder.findById(source, 2131166331);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166331' for field 'mContentDetail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mContentDetail = (TextView) view;

    view = finder.findById(source, 2131166332);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166332' for field 'mSceneEnable' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mSceneEnable = (TextView) view;
  }

  /**
   * Clears the same seven fields that inject sets; the adapter then holds no row views until the
   * next inject.
   */
  public static void reset(SmartHomeSceneMainPage$SimpleAdapter target) {
    target.mStartConditionIcon = null;
    target.mContent = null;
    target.mClientOfflineFlag = null;
    target.mOffBar = null;
    target.mSceneItem = null;
    target.mContentDetail = null;
    target.mSceneEnable = null;
  }
}
