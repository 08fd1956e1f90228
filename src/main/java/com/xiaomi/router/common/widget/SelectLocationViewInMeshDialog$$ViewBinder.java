/*
 * Binds the dialog's location list view to its field and sends item clicks to the dialog's click
 * handler, returning an unbinder that undoes both. bind looks up the required view, casts it to
 * ListView and stores it on the target, and the unbinder keeps that same view. On unbind, the
 * unbinder can remove the click listener even after the field is cleared. The unbinder works once;
 * a second unbind throws because its target reference is already null.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class SelectLocationViewInMeshDialog$$ViewBinder<T extends SelectLocationViewInMeshDialog> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    TargetUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.mesh_location_view, "field 'meshCreatingGridView' and method 'onMeshCreatingGridViewItemClicked'");
    target.meshCreatingGridView = (ListView) finder.castView(view, R.id.mesh_location_view, "field 'meshCreatingGridView'");
    // Kept on the unbinder because clearViews nulls the field but still needs this view to detach
    // the listener.
    unbinder.rootView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Only the position is passed on; the parent, row view and row id are dropped.
        target.onMeshCreatingGridViewItemClicked(position);
      }
    });
    return unbinder;
  }

  protected TargetUnbinder<T> createUnbinder(T target) {
    return new TargetUnbinder<T>(target);
  }

  protected static class TargetUnbinder<T extends SelectLocationViewInMeshDialog> implements Unbinder {
    private T target;

    View rootView;

    protected TargetUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      target = null;
    }

    protected void clearViews(T target) {
      ((AdapterView<?>) rootView).setOnItemClickListener(null);
      target.meshCreatingGridView = null;
    }
  }
}
