/*
 * Binds both buttons of a MultiButton and routes their clicks to the view's onLeft and onRight
 * methods. For each side, bind finds the view, casts it into the BottomButtonV6 field, keeps the
 * raw view on the unbinder and sets a debouncing click listener. unbind later removes both
 * listeners and nulls both fields.
 */
package com.xiaomi.router.common.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.BottomButtonV6;

public class MultiButton$$ViewBinder<T extends MultiButton> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    MultiButtonUnbinder<T> unbinder = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.common_multi_button_left, "field 'mLeft' and method 'onLeft'");
    target.mLeft = finder.castView(view, R.id.common_multi_button_left, "field 'mLeft'");
    // The raw view is kept on the unbinder so unbindFields can detach its click listener after the
    // target's field has been cleared.
    unbinder.leftView = view;
    // DebouncingOnClickListener ignores further clicks until a posted re-enable runs, so a quick
    // double tap calls onLeft once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLeft();
      }
    });
    view = finder.findRequiredView(source, R.id.common_multi_button_right, "field 'mRight' and method 'onRight'");
    target.mRight = finder.castView(view, R.id.common_multi_button_right, "field 'mRight'");
    unbinder.rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRight();
      }
    });
    return unbinder;
  }

  protected MultiButtonUnbinder<T> createBinding(T target) {
    return new MultiButtonUnbinder<T>(target);
  }

  protected static class MultiButtonUnbinder<T extends MultiButton> implements Unbinder {
    private T target;

    View leftView;

    View rightView;

    protected MultiButtonUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      this.target = null;
    }

    protected void unbindFields(T target) {
      // The listeners are removed as well as the fields nulled, so the buttons stop calling into
      // the released target.
      leftView.setOnClickListener(null);
      target.mLeft = null;
      rightView.setOnClickListener(null);
      target.mRight = null;
    }
  }
}
