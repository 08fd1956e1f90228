/*
 * Inflates or wraps the mesh_scan_mesh_node_item_foot_view layout and keeps its RelativeLayout
 * root and one TextView. The inflate overloads build the tree and delegate to bind. bind finds the
 * TextView by ID or throws NullPointerException with that ID's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MeshScanMeshNodeItemFootViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The only child reference; bind builds no instance without it.
   */
  @NonNull
  public final TextView itemText;

  private MeshScanMeshNodeItemFootViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemText) {
    this.rootView = rootView;
    this.itemText = itemText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshScanMeshNodeItemFootViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshScanMeshNodeItemFootViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only reads layout parameters from parent; the attach step below requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.mesh_scan_mesh_node_item_foot_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshScanMeshNodeItemFootViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so any failure message names item_text.
      id = R.id.item_text;
      TextView itemText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, matching the type getRoot returns.
      return new MeshScanMeshNodeItemFootViewBinding((RelativeLayout) rootView, itemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
