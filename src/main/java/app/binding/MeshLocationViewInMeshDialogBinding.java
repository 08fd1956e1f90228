/*
 * Binds a layout whose root is itself a SelectLocationViewInMeshDialog and which exposes no child
 * views, so the binding only holds and returns that root. inflate creates the layout and passes it
 * to bind, which checks for null and casts instead of looking up ids.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SelectLocationViewInMeshDialog;

/**
 * A view binding class for the layout R.layout.mesh_location_view_in_dialog.
 */
public final class MeshLocationViewInMeshDialogBinding implements ViewBinding {
  @NonNull
  private final SelectLocationViewInMeshDialog rootView;

  private MeshLocationViewInMeshDialogBinding(@NonNull SelectLocationViewInMeshDialog rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SelectLocationViewInMeshDialog getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshLocationViewInMeshDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshLocationViewInMeshDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate methods, the parent only supplies layout params here, and parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.mesh_location_view_in_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshLocationViewInMeshDialogBinding bind(@NonNull View rootView) {
    // With no child ids to look up there is no missing-view path, so this explicit check is the
    // only validation, and it reports a null argument by the name rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the root to be a SelectLocationViewInMeshDialog; any other root type
    // throws a ClassCastException here.
    return new MeshLocationViewInMeshDialogBinding((SelectLocationViewInMeshDialog) rootView);
  }
}
