/*
 * Wires a MeshCreatingFragment to its inflated layout through ButterKnife. bind looks up twelve
 * required views by id, casts each one to its field type and stores it on the target. It also
 * attaches an item listener to the grid and a debounced click listener to the next button. Those
 * two views are kept on the returned unbinder, whose single unbind call removes the listeners and
 * nulls every bound field.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class MeshCreatingFragment$$ViewBinder<T extends MeshCreatingFragment> implements ViewBinder<T> {
  /**
   * Hook that builds the unbinder that bind returns; a subclass can override it to return its own
   * InnerUnbinder subtype.
   */
  protected MeshCreatingFragment$$ViewBinder.InnerUnbinder<T> createUnbinder(T target) {
    return new MeshCreatingFragment$$ViewBinder.InnerUnbinder(target);
  }

  public Unbinder bind(final Finder finder, final T target, Object source) {
    MeshCreatingFragment$$ViewBinder.InnerUnbinder unbinder = this.createUnbinder(target);
    View view;
    // Each lookup uses findRequiredView, which throws when the id is absent from source. The
    // description string names the field so that failure points at it, and castView then checks
    // the view's type.
    view = (View)finder.findRequiredView(source, R.id.mesh_creating_progress_layout, "field \'meshCreatingProgressLayout\'");
    target.meshCreatingProgressLayout = (LinearLayout)finder.castView(view, R.id.mesh_creating_progress_layout, "field \'meshCreatingProgressLayout\'");
    // This view backs both a field and an item-click method, so its description names both.
    view = (View)finder.findRequiredView(source, R.id.mesh_location_grid_view, "field \'meshCreatingGridView\' and method \'onMeshCreatingGridViewItemClicked\'");
    target.meshCreatingGridView = (GridView)finder.castView(view, R.id.mesh_location_grid_view, "field \'meshCreatingGridView\'");
    // Kept on the unbinder so clearFields can detach the listener without reading the target's
    // field.
    unbinder.gridItemView = view;
    ((AdapterView)view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      // Only the position reaches the fragment; parent, itemView and id are dropped.
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        target.onMeshCreatingGridViewItemClicked(position);
      }
    });
    view = (View)finder.findRequiredView(source, R.id.mesh_location_next_btn, "field \'meshCreatingNextBtn\' and method \'onMeshCreatingNextBtnClicked\'");
    target.meshCreatingNextBtn = (TextView)finder.castView(view, R.id.mesh_location_next_btn, "field \'meshCreatingNextBtn\'");
    unbinder.nextBtnView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap runs the Next flow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.onMeshCreatingNextBtnClicked();
      }
    });
    view = (View)finder.findRequiredView(source, R.id.mesh_location_layout, "field \'meshCreatingLocationLayout\'");
    target.meshCreatingLocationLayout = (LinearLayout)finder.castView(view, R.id.mesh_location_layout, "field \'meshCreatingLocationLayout\'");
    view = (View)finder.findRequiredView(source, R.id.green, "field \'green\'");
    target.green = (ImageView)finder.castView(view, R.id.green, "field \'green\'");
    view = (View)finder.findRequiredView(source, R.id.progressbar, "field \'mAroundCircleView\'");
    target.mAroundCircleView = (AroundCircleView)finder.castView(view, R.id.progressbar, "field \'mAroundCircleView\'");
    view = (View)finder.findRequiredView(source, R.id.yellow, "field \'yellow\'");
    target.yellow = (ImageView)finder.castView(view, R.id.yellow, "field \'yellow\'");
    view = (View)finder.findRequiredView(source, R.id.set_tip, "field \'setTip\'");
    target.setTip = (TextView)finder.castView(view, R.id.set_tip, "field \'setTip\'");
    view = (View)finder.findRequiredView(source, R.id.error_layout, "field \'errorLayout\'");
    target.errorLayout = (RelativeLayout)finder.castView(view, R.id.error_layout, "field \'errorLayout\'");
    view = (View)finder.findRequiredView(source, R.id.retry_err, "field \'errorRetryBt\'");
    target.errorRetryBt = (TextView)finder.castView(view, R.id.retry_err, "field \'errorRetryBt\'");
    view = (View)finder.findRequiredView(source, R.id.err_tip, "field \'errorTip\'");
    target.errorTip = (TextView)finder.castView(view, R.id.err_tip, "field \'errorTip\'");
    view = (View)finder.findRequiredView(source, R.id.set_re_tip, "field \'mStepTip\'");
    target.mStepTip = (TextView)finder.castView(view, R.id.set_re_tip, "field \'mStepTip\'");
    // The unbinder now holds the target and the two listener views until unbind is called.
    return unbinder;
  }

  protected static class InnerUnbinder<T extends MeshCreatingFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private T target;

    View gridItemView;

    View nextBtnView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * Allowed once per bind: the first call clears the fields and drops the target, and any later
     * call throws IllegalStateException.
     */
    public final void unbind() {
      T target = this.target;
      if(target != null) {
        this.clearFields(target);
        this.target = null;
      } else {
        throw new IllegalStateException("Bindings already cleared.");
      }
    }

    protected void clearFields(T target) {
      target.meshCreatingProgressLayout = null;
      ((AdapterView)this.gridItemView).setOnItemClickListener(null);
      target.meshCreatingGridView = null;
      this.nextBtnView.setOnClickListener(null);
      target.meshCreatingNextBtn = null;
      target.meshCreatingLocationLayout = null;
      target.green = null;
      target.mAroundCircleView = null;
      target.yellow = null;
      target.setTip = null;
      target.errorLayout = null;
      target.errorRetryBt = null;
      target.errorTip = null;
      target.mStepTip = null;
    }
  }
}
