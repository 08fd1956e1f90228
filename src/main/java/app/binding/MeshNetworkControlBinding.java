/*
 * Binds the mesh network control screen, whose root is a SwipeRefreshLayout containing a
 * LinearLayout named refresh and a RecyclerView, rv_child_mesh. inflate() builds the tree and
 * delegates to bind(). bind() looks up the two children by id and builds the binding, or throws
 * with the missing id's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MeshNetworkControlBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final LinearLayout refresh;

  @NonNull
  public final RecyclerView rvChildMesh;

  /**
   * Holds the same object as rootView, so swipeRefresh and getRoot() return one view.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private MeshNetworkControlBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LinearLayout refresh, @NonNull RecyclerView rvChildMesh,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.refresh = refresh;
    this.rvChildMesh = rvChildMesh;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshNetworkControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshNetworkControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mesh_net_work_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshNetworkControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.refresh;
      LinearLayout refresh = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.rv_child_mesh;
      RecyclerView rvChildMesh = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvChildMesh == null) {
        break missingId;
      }

      // swipeRefresh is the root itself, so it is cast rather than looked up and cannot trigger
      // the missing-view path. If the layout's root is some other class, this line throws
      // ClassCastException.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new MeshNetworkControlBinding((SwipeRefreshLayout) rootView, refresh, rvChildMesh,
          swipeRefresh);
    }
    // Only refresh or rv_child_mesh can leave id set here, whichever was checked first and not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
