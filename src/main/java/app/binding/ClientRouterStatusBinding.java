/*
 * Binds the client_router_status_container layout, whose root is a RouterStatusContainer, and
 * exposes its single FrameLayout child. Both inflate overloads build the tree and pass it to bind.
 * bind finds that one child by ID or throws with the ID's resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.client.status.RouterStatusContainer;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClientRouterStatusBinding implements ViewBinding {
  @NonNull
  private final RouterStatusContainer rootView;

  @NonNull
  public final FrameLayout clientRouterStatusContainer;

  /**
   * Only bind calls this, with a child view that has already been found.
   */
  private ClientRouterStatusBinding(@NonNull RouterStatusContainer rootView,
      @NonNull FrameLayout clientRouterStatusContainer) {
    this.rootView = rootView;
    this.clientRouterStatusContainer = clientRouterStatusContainer;
  }

  @Override
  @NonNull
  public RouterStatusContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ClientRouterStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientRouterStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the layout root is returned and can be cast. A
    // non-null parent still supplies its layout params.
    View root = inflater.inflate(R.layout.client_router_status_container, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientRouterStatusBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block; its ID is then reported.
    int id;
    missingId: {
      id = R.id.client_router_status_container;
      FrameLayout clientRouterStatusContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (clientRouterStatusContainer == null) {
        break missingId;
      }

      // The root is cast to RouterStatusContainer only after the child is found, so a wrong root
      // type fails here with ClassCastException.
      return new ClientRouterStatusBinding((RouterStatusContainer) rootView,
          clientRouterStatusContainer);
    }
    // Reached only through the break above, so id is client_router_status_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
