/*
 * Binds the devices screen layout, rooted at a FrameLayout, to typed fields for its client list,
 * swipe-to-refresh container, empty-state view, top areas and a nested header binding. inflate
 * creates the view tree and delegates to bind, which looks up six child ids in a fixed order and
 * stops at the first one missing. The nested header is bound through its own binding class, so its
 * children are checked during the same call.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DevicesFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed wrapper for the included header; its own bind already ran during this class's bind, not
   * lazily.
   */
  @NonNull
  public final ClientHeaderContainerBinding clientHeader;

  @NonNull
  public final RecyclerView clientRecyclerView;

  @NonNull
  public final SwipeRefreshLayout clientSwipeRefreshLayout;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final View top;

  @NonNull
  public final LinearLayout topBarFooterContainer;

  private DevicesFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull ClientHeaderContainerBinding clientHeader,
      @NonNull RecyclerView clientRecyclerView,
      @NonNull SwipeRefreshLayout clientSwipeRefreshLayout, @NonNull LinearLayout emptyView,
      @NonNull View top, @NonNull LinearLayout topBarFooterContainer) {
    this.rootView = rootView;
    this.clientHeader = clientHeader;
    this.clientRecyclerView = clientRecyclerView;
    this.clientSwipeRefreshLayout = clientSwipeRefreshLayout;
    this.emptyView = emptyView;
    this.top = top;
    this.topBarFooterContainer = topBarFooterContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevicesFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevicesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing true here would make inflate return the parent instead of the layout root, so bind
    // would search the wrong view; attachment is done by hand below instead.
    View root = inflater.inflate(R.layout.devices_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevicesFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is reassigned before each lookup, so when a break leaves the block it still
    // holds the id that failed. For example, if client_recycler_view is absent, the header has
    // already bound and the message names client_recycler_view.
    missingId: {
      id = R.id.client_header;
      View clientHeader = ViewBindings.findChildViewById(rootView, id);
      if (clientHeader == null) {
        break missingId;
      }
      // A missing child inside the header throws from the header's own bind before the remaining
      // ids here are checked.
      ClientHeaderContainerBinding binding_clientHeader = ClientHeaderContainerBinding.bind(clientHeader);

      id = R.id.client_recycler_view;
      RecyclerView clientRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (clientRecyclerView == null) {
        break missingId;
      }

      id = R.id.client_swipe_refresh_layout;
      SwipeRefreshLayout clientSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (clientSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.top;
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.top_bar_footer_container;
      LinearLayout topBarFooterContainer = ViewBindings.findChildViewById(rootView, id);
      if (topBarFooterContainer == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; a different root type fails here with
      // ClassCastException.
      return new DevicesFragmentBinding((FrameLayout) rootView, binding_clientHeader,
          clientRecyclerView, clientSwipeRefreshLayout, emptyView, top, topBarFooterContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
