/*
 * Binds the mesh_location_item_view layout, whose LinearLayout root holds a ListView. inflate
 * produces the root, and bind fills the holder. meshLocationLayout is the root itself, so only the
 * ListView needs an id lookup, and that lookup is the only way bind can throw the missing-view
 * exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MeshLocationItemViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout meshLocationLayout;

  @NonNull
  public final ListView meshLocationView;

  private MeshLocationItemViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout meshLocationLayout, @NonNull ListView meshLocationView) {
    this.rootView = rootView;
    this.meshLocationLayout = meshLocationLayout;
    this.meshLocationView = meshLocationView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshLocationItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshLocationItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mesh_location_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshLocationItemViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // No break can come from this line because it reuses the root; the cast fails only with
      // ClassCastException when the root is not a LinearLayout.
      LinearLayout meshLocationLayout = (LinearLayout) rootView;

      id = R.id.mesh_location_view;
      ListView meshLocationView = (ListView) ViewBindings.findChildViewById(rootView, id);
      if (meshLocationView == null) {
        break missingId;
      }

      return new MeshLocationItemViewBinding((LinearLayout) rootView, meshLocationLayout,
          meshLocationView);
    }
    // id can only be R.id.mesh_location_view here, the one id this method assigns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
