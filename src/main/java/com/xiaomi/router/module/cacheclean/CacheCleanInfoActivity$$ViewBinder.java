/*
 * Connects CacheCleanInfoActivity to its layout. bind looks up the title and list views by id and
 * stores them in the activity's fields. It wires the back and clean buttons to onBackClick and
 * onDoCleanBtnClick through debouncing click listeners. The returned unbinder keeps the two button
 * views so unbind can null the fields and detach those listeners, and it can run only once.
 */
package com.xiaomi.router.module.cacheclean;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class CacheCleanInfoActivity$$ViewBinder<T extends com.xiaomi.router.module.cacheclean.CacheCleanInfoActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ActivityUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails instead of returning null when the id is missing from the layout. The
    // quoted text names the field or method in that error.
    view = finder.findRequiredView(source, R.id.module_a_3_return_transparent_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.module_a_3_return_transparent_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listview, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.module_a_3_return_transparent_btn, "method 'onBackClick'");
    // The button is kept on the unbinder because its listener must be removed later and the
    // activity holds no field for it.
    unbinder.backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.do_action_btn, "method 'onDoCleanBtnClick'");
    unbinder.doCleanButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onDoCleanBtnClick();
      }
    });
    return unbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<T>(target);
  }

  protected static class ActivityUnbinder<T extends com.xiaomi.router.module.cacheclean.CacheCleanInfoActivity> implements Unbinder {
    private T target;

    View backButtonView;

    View doCleanButtonView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind throws, because target is cleared only after the views are released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      this.target = null;
    }

    protected void clearViews(T target) {
      target.mTitle = null;
      target.mListView = null;

      backButtonView.setOnClickListener(null);
      doCleanButtonView.setOnClickListener(null);
    }
  }
}
