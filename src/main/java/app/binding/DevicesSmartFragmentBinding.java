/*
 * Binds the devices_smart_fragment layout, a FrameLayout root that holds a RecyclerView and an
 * included empty-state layout. inflate builds the tree and hands its root to bind. bind finds the
 * list, then binds the empty view's subtree through DeviceListEmptyBinding.bind and nests that
 * binding in this one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DevicesSmartFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView clientRecyclerView;

  /**
   * A nested binding built from the view with id empty_view, so the empty layout's children are
   * reached through its fields rather than directly here.
   */
  @NonNull
  public final DeviceListEmptyBinding emptyView;

  private DevicesSmartFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView clientRecyclerView, @NonNull DeviceListEmptyBinding emptyView) {
    this.rootView = rootView;
    this.clientRecyclerView = clientRecyclerView;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevicesSmartFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevicesSmartFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.devices_smart_fragment, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevicesSmartFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.client_recycler_view;
      RecyclerView clientRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (clientRecyclerView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      // Looked up as a plain View with no cast, because it is handed whole to
      // DeviceListEmptyBinding.bind, which does its own lookups within that subtree.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      DeviceListEmptyBinding binding_emptyView = DeviceListEmptyBinding.bind(emptyView);

      return new DevicesSmartFragmentBinding((FrameLayout) rootView, clientRecyclerView,
          binding_emptyView);
    }
    // id is the first id whose lookup came back null: client_recycler_view or empty_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
