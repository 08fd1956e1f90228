/*
 * Binds the parent-control screen's title bar and recent-app switcher into the activity's fields.
 * bind attaches no listeners, so the holder keeps only the target. unbind nulls both fields once
 * and throws if called again.
 */
package com.xiaomi.router.setting;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SettingParentControlActivity$$ViewBinder<T extends com.xiaomi.router.setting.SettingParentControlActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    SettingParentControlHolder<T> holder = createHolder(target);
    // Both lookups throw if the id is missing from the layout or the view is not of the field's
    // type.
    target.mTitleBar = finder.<TitleBar>castView((View)finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mRecentUseAppSwitcher = finder.<TitleDescriptionAndSwitcher>castView((View)finder.findRequiredView(source, R.id.recent_use_app, "field 'mRecentUseAppSwitcher'"), R.id.recent_use_app, "field 'mRecentUseAppSwitcher'");
    return holder;
  }

  protected SettingParentControlHolder<T> createHolder(T target) {
    return new SettingParentControlHolder<T>(target);
  }

  protected static class SettingParentControlHolder<T extends SettingParentControlActivity> implements Unbinder {
    private T target;

    protected SettingParentControlHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is the only bound flag: it is null after the first unbind, so a repeat call ends
      // here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.mTitleBar = null;
      target.mRecentUseAppSwitcher = null;
    }
  }
}
