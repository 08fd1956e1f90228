/*
 * Holds the mesh_tree_item_nomal root, which has no children to look up. bind checks the root and
 * keeps it as a RelativeLayout, and both inflate overloads end there.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xiaomi.router.R;

public final class MeshTreeItemNomalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  private MeshTreeItemNomalBinding(@NonNull RelativeLayout root) {
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static MeshTreeItemNomalBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root; the caller is left to add it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshTreeItemNomalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mesh_tree_item_nomal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshTreeItemNomalBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type throws ClassCastException here. A null root was already rejected
    // above.
    return new MeshTreeItemNomalBinding((RelativeLayout) rootView);
  }
}
