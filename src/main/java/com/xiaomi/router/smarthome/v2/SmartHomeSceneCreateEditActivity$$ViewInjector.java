/*
 * Binds the views of a SmartHomeSceneCreateEditActivity layout to its fields and click methods,
 * and clears those fields again. inject finds each view in source through the ButterKnife Finder
 * by numeric id and stores it in the matching field of target. For four of the views it also
 * installs a click listener that calls a method on target. reset undoes only the field
 * assignments, and the listeners stay on the views. inject must run before any code on target
 * reads these fields.
 */
package com.xiaomi.router.smarthome.v2;

import android.view.View;

import butterknife.ButterKnife.Finder;

public class SmartHomeSceneCreateEditActivity$$ViewInjector {
  /**
   * Every lookup reuses the single local view, so each null check must come right after its own
   * findById. A missing view stops injection with an IllegalStateException at that point, leaving
   * earlier fields set and later ones untouched.
   */
  public static void inject(Finder finder, final SmartHomeSceneCreateEditActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131165893);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165893' for field 'mModuleA4ReturnBtn' and method 'back' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast follows the field's declared type, so a view of another class at this id fails here
    // with a ClassCastException rather than later.
    target.mModuleA4ReturnBtn = (android.widget.ImageView) view;
    // target is final so the anonymous listener can capture it. A press on this view calls
    // target.back() and ignores the clicked view v.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.back();
        }
      });
    view = finder.findById(source, 2131165896);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165896' for field 'mModuleA4ReturnTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mModuleA4ReturnTitle = (android.widget.TextView) view;
    view = finder.findById(source, 2131165897);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165897' for field 'mModuleA4Commit' and method 'completeScene' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mModuleA4Commit = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.completeScene();
        }
      });
    view = finder.findById(source, 2131165363);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165363' for field 'mStartConditionImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mStartConditionImage = (android.widget.ImageView) view;
    view = finder.findById(source, 2131165262);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165262' for field 'mStartConditionTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mStartConditionTitle = (android.widget.TextView) view;
    view = finder.findById(source, 2131166323);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166323' for field 'mStartConditionAdd' and method 'startConditionToo' was not found. If this view is optional add '@Optional' annotation.");
    }
    // This field and the two other plain View fields need no cast; only the click binding differs
    // from the typed fields.
    target.mStartConditionAdd = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.startConditionToo();
        }
      });
    view = finder.findById(source, 2131165357);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165357' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The activity sets its ActionsAdapter on this list once onCreate has injected it.
    target.mListView = (com.xiaomi.router.common.widget.ExpandListView) view;
    view = finder.findById(source, 2131166325);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166325' for field 'mActionsAdd' and method 'actionsAdd' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mActionsAdd = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.actionsAdd();
        }
      });
    view = finder.findById(source, 2131166265);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166265' for field 'mStartCondition' and method 'startCondition' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mStartCondition = view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.startCondition();
        }
      });
  }

  /**
   * Nulls all nine view fields in the same order inject set them. It does not detach the click
   * listeners or check that inject ran.
   */
  public static void reset(SmartHomeSceneCreateEditActivity target) {
    target.mModuleA4ReturnBtn = null;
    target.mModuleA4ReturnTitle = null;
    target.mModuleA4Commit = null;
    target.mStartConditionImage = null;
    target.mStartConditionTitle = null;
    target.mStartConditionAdd = null;
    target.mListView = null;
    target.mActionsAdd = null;
    target.mStartCondition = null;
  }
}
