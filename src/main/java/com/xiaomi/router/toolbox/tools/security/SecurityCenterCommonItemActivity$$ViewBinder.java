/*
 * Fills the six view fields of the security item activity and returns an object that clears them
 * again. bind looks up each id under the source through the Finder, casts the view to the field's
 * type and stores it on the target. The quoted string names the field in any error raised when a
 * view is missing or has the wrong type. The returned unbinder holds the target until unbind,
 * which nulls the same six fields and then drops its reference.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.OvalSwitch;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SecurityCenterCommonItemActivity$$ViewBinder<T extends SecurityCenterCommonItemActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = (ImageView) finder.castView(view, R.id.icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (TextView) finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.des, "field 'mDes'");
    target.mDes = (TextView) finder.castView(view, R.id.des, "field 'mDes'");
    view = finder.findRequiredView(source, R.id.des_more, "field 'mDesMore'");
    target.mDesMore = (TextView) finder.castView(view, R.id.des_more, "field 'mDesMore'");
    view = finder.findRequiredView(source, R.id.switch_btn, "field 'mSwitch'");
    target.mSwitch = (OvalSwitch) finder.castView(view, R.id.switch_btn, "field 'mSwitch'");
    return unbinder;
  }

  /**
   * Protected so that a subclass binder can override it and return its own unbinder.
   */
  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends SecurityCenterCommonItemActivity> implements Unbinder {
    private T target;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second call throws, because the first call sets target to null below.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindFields(target);

      target = null;
    }

    /**
     * Must null exactly the fields that bind assigns, so that no views stay reachable through the
     * activity.
     */
    protected void unbindFields(T target) {
      target.titleBar = null;
      target.mIcon = null;
      target.mTitle = null;
      target.mDes = null;
      target.mDesMore = null;
      target.mSwitch = null;
    }
  }
}
