/*
 * Binds the join/quit screen's title bar, status text, button and short description into the
 * activity's fields, and sends button clicks to the activity's onBtnClick. The constructor writes
 * every looked-up view into the activity. unbind nulls those fields and detaches the one click
 * listener. Binding must happen on the UI thread after the layout exists.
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
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class UserExperienceActivity_ViewBinding implements Unbinder {
  private UserExperienceActivity target;

  /**
   * Holds the button view so unbind can remove the listener from the same view it was set on.
   */
  private View joinQuitBtnView;

  @UiThread
  public UserExperienceActivity_ViewBinding(UserExperienceActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserExperienceActivity_ViewBinding(final UserExperienceActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mJoinStatus = Utils.findRequiredViewAsType(source, R.id.join_status, "field 'mJoinStatus'", TextView.class);
    // A single lookup feeds both the field and the click handler, so the lookup's description
    // names both. A missing id throws an exception whose message points at both uses.
    view = Utils.findRequiredView(source, R.id.join_quit_btn, "field 'mJoinQuitBtn' and method 'onBtnClick'");
    target.mJoinQuitBtn = Utils.castView(view, R.id.join_quit_btn, "field 'mJoinQuitBtn'", TextView.class);
    joinQuitBtnView = view;
    // The listener captures target, so while it stays attached the button keeps the activity
    // reachable. ButterKnife's debouncing base drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnClick();
      }
    });
    target.mShortDesc = Utils.findRequiredViewAsType(source, R.id.short_desc, "field 'mShortDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserExperienceActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mJoinStatus = null;
    target.mJoinQuitBtn = null;
    target.mShortDesc = null;

    joinQuitBtnView.setOnClickListener(null);
    joinQuitBtnView = null;
  }
}
