/*
 * Binds five views of the user experience screen by id and assigns each to its field on the target
 * activity. A missing view throws IllegalStateException naming the field, and since binding
 * follows a fixed order, fields after the missing view stay unassigned. Only the join/quit button
 * gets a click listener, which calls the activity's onBtnClick. reset sets all five fields to
 * null.
 */
package com.xiaomi.router.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class UserExperienceActivity$$ViewInjector {
  public static void inject(Finder finder, final com.xiaomi.router.activity.UserExperienceActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131165241);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165241' for field 'mReturnBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mReturnBtn = (ImageView) view;
    view = finder.findById(source, 2131165242);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165242' for field 'mTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTitle = (TextView) view;
    view = finder.findById(source, 2131166409);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166409' for field 'mJoinStatus' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mJoinStatus = (TextView) view;
    view = finder.findById(source, 2131166411);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166411' for field 'mJoinQuitBtn' and method 'onBtnClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mJoinQuitBtn = (TextView) view;
    // The anonymous listener captures the final target parameter, so each click reaches the
    // activity instance that was passed to inject.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0) {
          target.onBtnClick();
        }
      });
    view = finder.findById(source, 2131166410);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166410' for field 'mShortDesc' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mShortDesc = (TextView) view;
  }

  /**
   * Clears the field references only; the click listener set on the join/quit button stays in
   * place.
   */
  public static void reset(com.xiaomi.router.activity.UserExperienceActivity target) {
    target.mReturnBtn = null;
    target.mTitle = null;
    target.mJoinStatus = null;
    target.mJoinQuitBtn = null;
    target.mShortDesc = null;
  }
}
