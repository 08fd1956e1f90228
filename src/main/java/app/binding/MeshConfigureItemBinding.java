/*
 * Binds a layout that has one TextView under a LinearLayout root. inflate builds the view and
 * forwards it to bind, which fetches the TextView by ID and throws a NullPointerException naming
 * it if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class MeshConfigureItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView meshConfigureItemTv;

  private MeshConfigureItemBinding(@NonNull LinearLayout root,
      @NonNull TextView meshConfigureItemTv) {
    this.root = root;
    this.meshConfigureItemTv = meshConfigureItemTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MeshConfigureItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the root has no container layout params yet.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshConfigureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params. Attaching happens by hand below and needs a
    // non-null parent when requested.
    View root = inflater.inflate(R.layout.fragment_mesh_configure_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshConfigureItemBinding bind(@NonNull View rootView) {
    // On a missing view, the block is left with id holding that view's ID.
    int id;
    missingId: {
      id = R.id.mesh_configure_item_tv;
      TextView meshConfigureItemTv = ViewBindings.findChildViewById(rootView, id);
      if (meshConfigureItemTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new MeshConfigureItemBinding((LinearLayout) rootView, meshConfigureItemTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
