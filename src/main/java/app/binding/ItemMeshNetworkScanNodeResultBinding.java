/*
 * Handles a layout whose root is a SwipeRefreshLayout holding a RecyclerView. bind finds the list
 * by ID and exposes both views, with the refresh layout being the root itself. Both inflate
 * overloads end in bind, so an instance exists only when the list is found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class ItemMeshNetworkScanNodeResultBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout root;

  @NonNull
  public final RecyclerView meshScanList;

  /**
   * This refers to the same object as getRoot(), since bind casts rootView for both.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private ItemMeshNetworkScanNodeResultBinding(@NonNull SwipeRefreshLayout root,
      @NonNull RecyclerView meshScanList, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.root = root;
    this.meshScanList = meshScanList;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemMeshNetworkScanNodeResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMeshNetworkScanNodeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below, so a true attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.item_mesh_network_scan_node_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMeshNetworkScanNodeResultBinding bind(@NonNull View rootView) {
    // Any missing required child breaks out to the error below.
    int id;
    missingId: {
      // The list is the only child searched. A miss leaves id at mesh_scan_list, and the error
      // names it.
      id = R.id.mesh_scan_list;
      RecyclerView meshScanList = ViewBindings.findChildViewById(rootView, id);
      if (meshScanList == null) {
        break missingId;
      }

      // No lookup is needed, so this step cannot fail for a missing view. A root of another type
      // throws ClassCastException here.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      return new ItemMeshNetworkScanNodeResultBinding((SwipeRefreshLayout) rootView, meshScanList, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
