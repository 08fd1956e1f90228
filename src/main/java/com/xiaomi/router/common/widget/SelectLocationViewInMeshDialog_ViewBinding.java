/*
 * Binds a list view inside a widget to meshCreatingGridView and forwards the position of each item
 * tap to the widget's onMeshCreatingGridViewItemClicked. The view is also kept in gridView so that
 * unbind can clear the item-click listener after nulling the field. A second unbind throws.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class SelectLocationViewInMeshDialog_ViewBinding implements Unbinder {
  private SelectLocationViewInMeshDialog target;

  /**
   * Holds the same view as meshCreatingGridView, kept so that unbind can remove its item-click
   * listener.
   */
  private View gridView;

  @UiThread
  public SelectLocationViewInMeshDialog_ViewBinding(SelectLocationViewInMeshDialog target) {
    this(target, target);
  }

  @CallSuper
  @Override
  public void unbind() {
    SelectLocationViewInMeshDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.meshCreatingGridView = null;

    ((AdapterView<?>) gridView).setOnItemClickListener(null);
    // Clearing the item-click listener above drops its reference to the widget.
    gridView = null;
  }

  @UiThread
  public SelectLocationViewInMeshDialog_ViewBinding(final SelectLocationViewInMeshDialog target,
      View source) {
    this.target = target;

    View view;
    // The view found here serves as both the field and the source of item-click events.
    view = Utils.findRequiredView(source, R.id.mesh_location_view, "field 'meshCreatingGridView' and method 'onMeshCreatingGridViewItemClicked'");
    // castView checks that the view is a ListView, which also makes the AdapterView cast below
    // succeed.
    target.meshCreatingGridView = Utils.castView(view, R.id.mesh_location_view, "field 'meshCreatingGridView'", ListView.class);
    gridView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
      ) {
        // Only the position p2 is passed on, and the parent, row view and row id are dropped. For
        // example, a tap on the third row passes 2.
        target.onMeshCreatingGridViewItemClicked(p2);
      }
    });
  }
}
