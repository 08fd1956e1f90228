/*
 * Binds PersonalCenterActivity's avatar, name, id and version views into its fields, and attaches
 * debounced click handlers for return and logout. The return and logout views are not stored on
 * the activity, so this object holds them for unbind to detach their listeners. unbind nulls the
 * four fields and removes both listeners, and it throws if the binding was already cleared.
 */
package com.xiaomi.router.module.personalcenter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;

public class PersonalCenterActivity_ViewBinding implements Unbinder {
  private PersonalCenterActivity activity;

  private View returnView;

  private View logoutView;

  @UiThread
  public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalCenterActivity_ViewBinding(final PersonalCenterActivity activity, View source) {
    this.activity = activity;

    activity.mAvatar = Utils.findRequiredViewAsType(source, R.id.personal_center_avatar, "field 'mAvatar'", FakedCircularImageView.class);
    activity.mName = Utils.findRequiredViewAsType(source, R.id.personal_center_name, "field 'mName'", TextView.class);
    activity.mId = Utils.findRequiredViewAsType(source, R.id.personal_center_id, "field 'mId'", TextView.class);
    activity.mVersion = Utils.findRequiredViewAsType(source, R.id.personal_center_version, "field 'mVersion'", TextView.class);
    View view;
    // The description names only the method, because this view is needed for its click and is not
    // stored in any activity field.
    view = Utils.findRequiredView(source, R.id.personal_center_return, "method 'onReturn'");
    returnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onReturn();
      }
    });
    // Logout is debounced like return, so a double tap within one frame calls onLogout once.
    view = Utils.findRequiredView(source, R.id.personal_center_logout, "method 'onLogout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onLogout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterActivity target = activity;
    // Rejects a repeated unbind, which would otherwise call setOnClickListener on views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mAvatar = null;
    target.mName = null;
    target.mId = null;
    target.mVersion = null;

    returnView.setOnClickListener(null);
    returnView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
