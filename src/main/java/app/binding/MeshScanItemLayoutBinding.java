/*
 * Minimal binding for a mesh scan list item: a LinearLayout root with one TextView child. inflate
 * builds the tree and bind checks for that child, so a binding either has both views or is never
 * made.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout {@code mesh_scan_item_layout.xml}
 */
public final class MeshScanItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView meshScanItemNameTv;

  private MeshScanItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView meshScanItemNameTv) {
    this.rootView = rootView;
    this.meshScanItemNameTv = meshScanItemNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshScanItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and never attaches, so any layout params come from whatever
    // container the caller later adds the row to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshScanItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mesh_scan_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshScanItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, id always holds the name text view's id when the throw below is
    // reached.
    missingId: {
      id = R.id.mesh_scan_item_name_tv;
      TextView meshScanItemNameTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (meshScanItemNameTv == null) {
        break missingId;
      }

      // The root cast happens after the lookup; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new MeshScanItemLayoutBinding((LinearLayout) rootView, meshScanItemNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
