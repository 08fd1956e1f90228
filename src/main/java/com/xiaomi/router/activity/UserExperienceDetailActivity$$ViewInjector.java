/*
 * Binds the three views of UserExperienceDetailActivity into its fields, and reset clears them
 * again. inject looks up each resource id in the given source and casts the view to the field's
 * type. If a view is absent, it throws an IllegalStateException that names the field.
 */
package com.xiaomi.router.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

public class UserExperienceDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.xiaomi.router.activity.UserExperienceDetailActivity target, Object source) {
    View view;
    view = finder.findById(source, 2131165241);
    // A missing view stops binding at that point, so any field after it stays unset.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165241' for field 'mReturnBtn' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mReturnBtn = (ImageView) view;
    view = finder.findById(source, 2131165242);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131165242' for field 'mTitle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mTitle = (TextView) view;
    view = finder.findById(source, 2131166414);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131166414' for field 'mDetail' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mDetail = (TextView) view;
  }

  public static void reset(com.xiaomi.router.activity.UserExperienceDetailActivity target) {
    target.mReturnBtn = null;
    target.mTitle = null;
    target.mDetail = null;
  }
}
