/*
 * Binds client_list_fragment_v4, whose LinearLayout root contains two included layouts rather than
 * plain widgets. bind finds each include by ID and wraps it in that layout's own binding class.
 * Callers reach the nested views through clientNofoundBindRouterItem and clientTitleBar.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ClientListFragmentV4Binding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Holds a nested binding object rather than a View, so callers go one level deeper for the
   * widgets inside the include.
   */
  @NonNull
  public final ClientNofoundBindRouterItemBinding clientNofoundBindRouterItem;

  @NonNull
  public final ClientTitleBarBinding clientTitleBar;

  private ClientListFragmentV4Binding(@NonNull LinearLayout rootView,
      @NonNull ClientNofoundBindRouterItemBinding clientNofoundBindRouterItem,
      @NonNull ClientTitleBarBinding clientTitleBar) {
    this.root = rootView;
    this.clientNofoundBindRouterItem = clientNofoundBindRouterItem;
    this.clientTitleBar = clientTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ClientListFragmentV4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClientListFragmentV4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates the outer layout, whose includes are expanded as part of the same tree, so one
    // inflate call yields both nested roots.
    View root = inflater.inflate(R.layout.client_list_fragment_v4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClientListFragmentV4Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.client_nofound_bind_router_item;
      // The include's ID is looked up as a plain View, and that view becomes the root passed to
      // the nested binding's bind; an exception thrown there propagates out before
      // client_title_bar is searched.
      View clientNofoundBindRouterItem = ViewBindings.findChildViewById(rootView, id);
      if (clientNofoundBindRouterItem == null) {
        break missingId;
      }
      ClientNofoundBindRouterItemBinding binding_clientNofoundBindRouterItem = ClientNofoundBindRouterItemBinding.bind(clientNofoundBindRouterItem);

      id = R.id.client_title_bar;
      View clientTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (clientTitleBar == null) {
        break missingId;
      }
      ClientTitleBarBinding binding_clientTitleBar = ClientTitleBarBinding.bind(clientTitleBar);

      // Only the two nested bindings are stored; the raw include views are not kept as separate
      // fields.
      return new ClientListFragmentV4Binding((LinearLayout) rootView,
          binding_clientNofoundBindRouterItem, binding_clientTitleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
