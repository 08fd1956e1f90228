/*
 * Binds the mesh network add select-location layout: a LinearLayout root holding a button group
 * LinearLayout, a GridView and a next TextView. inflate and bind follow the same path as the other
 * bindings here. bind throws on the first of the three children it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MeshNetworkAddSelectLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainButtonGroup;

  @NonNull
  public final GridView meshLocationGridView;

  @NonNull
  public final TextView tvNext;

  private MeshNetworkAddSelectLocationBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainButtonGroup, @NonNull GridView meshLocationGridView,
      @NonNull TextView tvNext) {
    this.rootView = rootView;
    this.mainButtonGroup = mainButtonGroup;
    this.meshLocationGridView = meshLocationGridView;
    this.tvNext = tvNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshNetworkAddSelectLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshNetworkAddSelectLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates R.layout.item_mesh_network_add_select_location without attaching, so the returned
    // view is that layout's root. The parent still supplies layout params when given.
    View root = inflater.inflate(R.layout.item_mesh_network_add_select_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshNetworkAddSelectLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.main_button_group;
      LinearLayout mainButtonGroup = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (mainButtonGroup == null) {
        break missingId;
      }

      id = R.id.mesh_location_grid_view;
      // The cast requires a GridView or subclass under this ID. A different widget type throws
      // ClassCastException instead of the missing-view exception.
      GridView meshLocationGridView = (GridView) ViewBindings.findChildViewById(rootView, id);
      if (meshLocationGridView == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      return new MeshNetworkAddSelectLocationBinding((LinearLayout) rootView, mainButtonGroup,
          meshLocationGridView, tvNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if only tv_next is missing, main_button_group and mesh_location_grid_view were
    // found but are discarded, and the message names tv_next.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
