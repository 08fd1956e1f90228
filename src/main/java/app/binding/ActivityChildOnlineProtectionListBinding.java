/*
 * Binds a layout with an add-devices text view and a recycler view under a LinearLayout root, and
 * exposes them as typed fields. Either inflate overload builds the view tree and passes it to
 * bind. bind finds each required child by ID and builds the binding, or throws a
 * NullPointerException naming the first missing ID. Callers use getRoot as the content view and
 * the public fields to reach the children.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityChildOnlineProtectionListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addDevices;

  @NonNull
  public final RecyclerView childProtectionRecyclerView;

  private ActivityChildOnlineProtectionListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView addDevices, @NonNull RecyclerView childProtectionRecyclerView) {
    this.rootView = rootView;
    this.addDevices = addDevices;
    this.childProtectionRecyclerView = childProtectionRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChildOnlineProtectionListBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChildOnlineProtectionListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout params suited to it.
    // Attaching happens by hand below, so the view returned here is the layout root, not the
    // parent.
    View root = inflater.inflate(R.layout.activity_child_online_protection_list, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChildOnlineProtectionListBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its ID.
    int id;
    // A break out of this block leaves id holding the ID that failed to resolve, which the code
    // after the block turns into a readable resource name.
    missingId: {
      id = R.id.add_devices;
      TextView addDevices = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addDevices == null) {
        break missingId;
      }

      id = R.id.child_protection_recycler_view;
      RecyclerView childProtectionRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (childProtectionRecyclerView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type gives a
      // ClassCastException here.
      return new ActivityChildOnlineProtectionListBinding((LinearLayout) rootView, addDevices,
          childProtectionRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
