/*
 * Gives typed access to the fragment_mesh_create_layout layout, whose root is a RelativeLayout.
 * inflate builds the tree and passes it to bind. bind looks up two TextViews and an ImageView by
 * id and stores them with the root. The first missing id stops bind with a NullPointerException
 * carrying that id's resource name, so a built instance always has all three children.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MeshCreateLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView createNewMesh;

  @NonNull
  public final ImageView green;

  @NonNull
  public final TextView kuozhanMesh;

  private MeshCreateLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView createNewMesh, @NonNull ImageView green, @NonNull TextView kuozhanMesh) {
    this.rootView = rootView;
    this.createNewMesh = createNewMesh;
    this.green = green;
    this.kuozhanMesh = kuozhanMesh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshCreateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the inflater ignores the root's XML layout parameters. The caller must add
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshCreateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is this layout's RelativeLayout
    // root, which bind casts; attachment happens on the next line when requested.
    View root = inflater.inflate(R.layout.fragment_mesh_create_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshCreateLayoutBinding bind(@NonNull View rootView) {
    // Each break leaves the block with id set to the first missing view.
    int id;
    missingId: {
      // Lookups run in the order create_new_mesh, green, kuozhan_mesh. The first one not found is
      // named in the exception.
      id = R.id.create_new_mesh;
      TextView createNewMesh = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (createNewMesh == null) {
        break missingId;
      }

      id = R.id.green;
      // The cast to ImageView throws ClassCastException if the view with this id is of another
      // class.
      ImageView green = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (green == null) {
        break missingId;
      }

      id = R.id.kuozhan_mesh;
      TextView kuozhanMesh = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (kuozhanMesh == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here, after all three lookups. Binding a root of
      // another type fails at this point.
      return new MeshCreateLayoutBinding((RelativeLayout) rootView, createNewMesh, green,
          kuozhanMesh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
