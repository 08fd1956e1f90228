/*
 * Wires a V2ViewHolder to its layout by finding three required views. The switcher is only
 * assigned. The status and filter views are assigned and get debounced click listeners that call
 * onStatusSet and onFilterSet. The unbinder keeps the two clickable views so unbind can detach
 * their listeners and null all three holder fields. Unbind works once and throws on a repeat.
 */
package com.xiaomi.router.module.parentcontrol;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ParentControlEntryContainer$V2ViewHolder$$ViewBinder<T extends ParentControlEntryContainer.V2ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    // No listener is attached here; the holder sets its own check-change listener on the switcher
    // after binding.
    target.switcher = finder.castView(finder.findRequiredView(source, R.id.parent_control_v2_switcher,
        "field 'switcher'"), R.id.parent_control_v2_switcher, "field 'switcher'");
    View view = finder.findRequiredView(source, R.id.parent_control_v2_status, "field 'status' and method 'onStatusSet'");
    target.status = finder.castView(view, R.id.parent_control_v2_status, "field 'status'");
    unbinder.statusView = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onStatusSet();
        }
      });
    View filterView = finder.findRequiredView(source, R.id.parent_control_v2_filter, "field 'filter' and method 'onFilterSet'");
    target.filter = finder.castView(filterView, R.id.parent_control_v2_filter, "field 'filter'");
    // The unbinder keeps its own reference to each clickable view, so it can clear listeners
    // without relying on the holder's fields.
    unbinder.filterView = filterView;
    filterView.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onFilterSet();
        }
      });
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T holder) {
    return new ViewUnbinder<>(holder);
  }

  protected static class ViewUnbinder<T extends ParentControlEntryContainer.V2ViewHolder> implements Unbinder {
    View statusView;
    View filterView;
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
      this.target = null;
    }

    /**
     * Fields are cleared in binding order. The switcher needs no listener removal here because
     * this binder never set one.
     */
    protected void unbindViews(T holder) {
      holder.switcher = null;
      statusView.setOnClickListener(null);
      holder.status = null;
      filterView.setOnClickListener(null);
      holder.filter = null;
    }
  }
}
