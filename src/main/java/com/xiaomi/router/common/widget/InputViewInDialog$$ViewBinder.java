/*
 * Connects an InputViewInDialog to its two child views. bind looks up the editor and clear-button
 * views by id in the source and stores them in the target's fields. It then returns an unbinder
 * that later sets those same fields back to null.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class InputViewInDialog$$ViewBinder<T extends InputViewInDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is the hook a subclass overrides to supply its own unbinder; the lookups
    // below do not depend on it.
    ViewUnbinder<T> unbinder = createUnbinder(target);
    target.mEditor = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.common_input_view_in_dialog_editor, "field 'mEditor'"), R.id.common_input_view_in_dialog_editor, "field 'mEditor'");
    target.mClear = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.common_input_view_in_dialog_clear, "field 'mClear'"), R.id.common_input_view_in_dialog_clear, "field 'mClear'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<T>(target);
  }

  protected static class ViewUnbinder<T extends InputViewInDialog> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // Unbinding works once: the first call clears target, so a second call throws instead of
      // touching the views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      this.target = null;
    }

    protected void unbindViews(T target) {
      target.mEditor = null;
      target.mClear = null;
    }
  }
}
