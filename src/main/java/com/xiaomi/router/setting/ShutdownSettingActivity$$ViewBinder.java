/*
 * Binds the shutdown screen. The title bar and the confirm text view go into the activity's
 * fields, and the confirm view also gets a debounced click listener that calls onConfirmClick.
 * unbind, allowed once, clears both fields and removes that listener.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ShutdownSettingActivity$$ViewBinder<T extends com.xiaomi.router.setting.ShutdownSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ShutdownSettingHolder<T> holder = createHolder(target);
    target.mTitleBar = finder.<TitleBar>castView((View)finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    // A single lookup of the confirm view feeds both the cast field and the click listener.
    View view = (View)finder.findRequiredView(source, R.id.setting_shutdown_confirm, "field 'mSettingShutdownConfirm' and method 'onConfirmClick'");
    // castView throws if the view found for this id is not a TextView.
    target.mSettingShutdownConfirm = finder.<TextView>castView(view, R.id.setting_shutdown_confirm, "field 'mSettingShutdownConfirm'");
    holder.confirmView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onConfirmClick();
      }
    });
    return holder;
  }

  protected ShutdownSettingHolder<T> createHolder(T target) {
    return new ShutdownSettingHolder<T>(target);
  }

  protected static class ShutdownSettingHolder<T extends ShutdownSettingActivity> implements Unbinder {
    private T target;

    View confirmView;

    protected ShutdownSettingHolder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeat unbind throws, because target is nulled after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      releaseViews(target);
      target = null;
    }

    protected void releaseViews(T target) {
      target.mTitleBar = null;
      confirmView.setOnClickListener(null);
      target.mSettingShutdownConfirm = null;
    }
  }
}
