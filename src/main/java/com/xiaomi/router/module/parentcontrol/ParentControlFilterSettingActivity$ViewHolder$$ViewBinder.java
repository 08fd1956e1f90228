/*
 * Binds one list row's URL text view and selector checkbox into a ViewHolder instance. The
 * returned HolderUnbinder nulls both fields when it is unbound. It throws IllegalStateException if
 * it is unbound a second time.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ParentControlFilterSettingActivity$ViewHolder$$ViewBinder<T extends ParentControlFilterSettingActivity.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // Row holders have no click handlers, so the unbinder only needs the target.
    HolderUnbinder<T> unbinder = createUnbinder(target);
    // Both ids must exist in the row layout, because findRequiredView fails the bind instead of
    // leaving a field null.
    target.url = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.url, "field 'url'"), R.id.url, "field 'url'");
    target.selector = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.selector, "field 'selector'"), R.id.selector, "field 'selector'");
    return unbinder;
  }

  protected HolderUnbinder<T> createUnbinder(T target) {
    return new HolderUnbinder<>(target);
  }

  protected static class HolderUnbinder<T extends ParentControlFilterSettingActivity.ViewHolder> implements Unbinder {
    private T target;

    protected HolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target means the bindings were already cleared, so a repeated unbind is rejected.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.url = null;
      target.selector = null;
    }
  }
}
