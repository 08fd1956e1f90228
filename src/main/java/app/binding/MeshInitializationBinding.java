/*
 * Binds the mesh initialization layout, whose LinearLayout root must contain a ScrollView under
 * mesh_init_status. inflate inflates the layout and passes it to bind. bind either returns a
 * binding holding the root and that one ScrollView, or throws NullPointerException naming the
 * absent ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class MeshInitializationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ScrollView meshInitStatus;

  private MeshInitializationBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollView meshInitStatus) {
    this.rootView = rootView;
    this.meshInitStatus = meshInitStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshInitializationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null, since the root is added through
   * parent.addView after inflating.
   */
  @NonNull
  public static MeshInitializationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mesh_initialization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshInitializationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mesh_init_status;
      ScrollView meshInitStatus = ViewBindings.findChildViewById(rootView, R.id.mesh_init_status);
      if (meshInitStatus == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is anything but a LinearLayout.
      return new MeshInitializationBinding((LinearLayout) rootView, meshInitStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
