/*
 * Binds the activity's views and click handlers from the inflated layout. inject looks up each
 * view by resource id through the ButterKnife finder, stores it in the matching package-visible
 * field, and attaches one of the five listener classes to clickable views. reset nulls the five
 * stored fields again. inject can only succeed after setContentView, which onCreate calls first.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class SmartHomeSceneActionTVSelectVideoActivity$$ViewInjector {
  /**
   * The views are resolved in a fixed order and the first missing id throws IllegalStateException,
   * so fields assigned before that point stay set and later ones stay null; source is passed
   * unchanged to finder.findById.
   */
  public static void inject(ButterKnife.Finder finder, final SmartHomeSceneActionTVSelectVideoActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131165893);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165893' for field 'mModuleA4ReturnBtn' and method 'onBackPressed' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the layout holds a different widget type under this
    // id.
    target.mModuleA4ReturnBtn = (ImageView) view;
    view.setOnClickListener(new SmartHomeSceneActionTVSelectVideoActivity$$ViewInjector$1(target));
    view = finder.findById(source, 2131165896);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165896' for field 'mModuleA4ReturnTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mModuleA4ReturnTitle = (TextView) view;
    view = finder.findById(source, 2131165897);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165897' for field 'mModuleA4Commit' and method 'completeScene' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mModuleA4Commit = (TextView) view;
    view.setOnClickListener(new SmartHomeSceneActionTVSelectVideoActivity$$ViewInjector$2(target));
    view = finder.findById(source, 2131165529);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165529' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mListView = (ListView) view;
    view = finder.findById(source, 2131165455);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165455' for field 'mEmptyView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mEmptyView = view;
    // The last three ids are not stored in any field; only their click listeners are kept, and
    // each listener holds a reference to the target activity.
    view = finder.findById(source, 2131166352);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166352' for method 'selectVideoFromLocal' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new SmartHomeSceneActionTVSelectVideoActivity$$ViewInjector$3(target));
    view = finder.findById(source, 2131166351);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166351' for method 'recordVideoFromLocal' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new SmartHomeSceneActionTVSelectVideoActivity$$ViewInjector$4(target));
    view = finder.findById(source, 2131166353);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166353' for method 'selectRouteVideo' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new SmartHomeSceneActionTVSelectVideoActivity$$ViewInjector$5(target));
  }

  /**
   * Only the five fields are cleared; the listeners already attached to the views stay in place.
   */
  public static void reset(SmartHomeSceneActionTVSelectVideoActivity target) {
    target.mModuleA4ReturnBtn = null;
    target.mModuleA4ReturnTitle = null;
    target.mModuleA4Commit = null;
    target.mListView = null;
    target.mEmptyView = null;
  }
}
