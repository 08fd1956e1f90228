/*
 * Binds the device-list fragment layout: a RecyclerView for clients and an included empty-state
 * layout. bind finds both children of the FrameLayout root and wraps the empty-state view in its
 * own DeviceListEmptyBinding. It throws with the resource name of the first id it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class DevicesPhoneComputerFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final RecyclerView clientRecyclerView;

  /**
   * A nested binding rather than a view; its root is the view found under empty_view.
   */
  @NonNull
  public final DeviceListEmptyBinding emptyView;

  private DevicesPhoneComputerFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView clientRecyclerView, @NonNull DeviceListEmptyBinding emptyView) {
    this.root = rootView;
    this.clientRecyclerView = clientRecyclerView;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static DevicesPhoneComputerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevicesPhoneComputerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.devices_phone_computer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevicesPhoneComputerFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.client_recycler_view;
      RecyclerView clientRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (clientRecyclerView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      // Looked up as a plain View because it is the root of an included layout, whose own children
      // DeviceListEmptyBinding.bind resolves.
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates unchanged, so a missing child inside the
      // empty layout also aborts this bind.
      DeviceListEmptyBinding binding_emptyView = DeviceListEmptyBinding.bind(emptyView);

      return new DevicesPhoneComputerFragmentBinding((FrameLayout) rootView, clientRecyclerView,
          binding_emptyView);
    }
    // id still holds whichever of client_recycler_view or empty_view was missing when the block
    // was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
