/*
 * Looks up the check icon and text views by id, casts them and stores them on the TextChecker;
 * each field name is passed along as a description for error messages. The returned unbinder only
 * nulls those two fields. It works once, and a second unbind throws because its target reference
 * has already been cleared.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class TextChecker$$ViewBinder<T extends TextChecker> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    TargetUnbinder<T> unbinder = createUnbinder(target);
    target.checker = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.checker, "field 'checker'"), R.id.checker, "field 'checker'");
    target.textView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.text, "field 'textView'"), R.id.text, "field 'textView'");
    return unbinder;
  }

  protected TargetUnbinder<T> createUnbinder(T target) {
    return new TargetUnbinder<T>(target);
  }

  protected static class TargetUnbinder<T extends TextChecker> implements Unbinder {
    private T target;

    protected TargetUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    /**
     * Only the fields are cleared; no listeners were attached by bind.
     */
    protected void clearViews(T target) {
      target.checker = null;
      target.textView = null;
    }
  }
}
