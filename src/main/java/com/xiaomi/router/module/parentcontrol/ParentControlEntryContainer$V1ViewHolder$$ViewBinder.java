/*
 * Wires a V1ViewHolder to its layout by looking up the required status view, storing it in the
 * holder, and attaching a debounced click listener that calls onSet. The returned unbinder keeps
 * that view so unbind can remove the listener and clear the holder field. A second unbind throws.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ParentControlEntryContainer$V1ViewHolder$$ViewBinder<T extends ParentControlEntryContainer.V1ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // The description names the field and the method, and it appears in the error raised when the
    // view is absent.
    View view = finder.findRequiredView(source, R.id.parent_control_v1, "field 'status' and method 'onSet'");
    target.status = finder.castView(view, R.id.parent_control_v1, "field 'status'");
    unbinder.statusView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSet();
        }
      });
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T holder) {
    return new ViewUnbinder<>(holder);
  }

  protected static class ViewUnbinder<T extends ParentControlEntryContainer.V1ViewHolder> implements Unbinder {
    View statusView;
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      unbindViews(target);
      // Clearing target makes any later unbind reach the exception above.
      this.target = null;
    }

    protected void unbindViews(T holder) {
      statusView.setOnClickListener(null);
      holder.status = null;
    }
  }
}
