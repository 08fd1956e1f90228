/*
 * Binds UserExperienceInitActivity's views: three TextView fields are looked up by id and cast,
 * and the agree view gets a listener that calls onAgreeBtnClick. Any missing view aborts binding
 * with an IllegalStateException naming the field or method it was needed for.
 */
package com.xiaomi.router.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class UserExperienceInitActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.xiaomi.router.activity.UserExperienceInitActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131165882);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165882' for field 'mTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTitle = (TextView) view;
    view = finder.findById(source, com.xiaomi.router.R.id.experience_short_desc);
    if (view == null) {
      throw new IllegalStateException("Required view with id 'experience_short_desc' for field 'mShortDesc' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mShortDesc = (TextView) view;
    view = finder.findById(source, com.xiaomi.router.R.id.not_agree);
    if (view == null) {
      throw new IllegalStateException("Required view with id 'not_agree' for field 'mNotAgreeBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mNotAgreeBtn = (TextView) view;
    // The agree view is used only to attach the listener and is not stored in a field, so reset
    // has nothing to clear for it.
    view = finder.findById(source, com.xiaomi.router.R.id.agree);
    if (view == null) {
      throw new IllegalStateException("Required view with id 'agree' for method 'onAgreeBtnClick' was not found. If this view is optional add '@Optional' annotation.");
    }
    view.setOnClickListener(new UserExperienceInitActivity$$ViewInjector$1(target));
  }

  /**
   * Nulls only the three stored fields; the listener set on the agree view stays attached to that
   * view.
   */
  public static void reset(com.xiaomi.router.activity.UserExperienceInitActivity target) {
    target.mTitle = null;
    target.mShortDesc = null;
    target.mNotAgreeBtn = null;
  }
}
