/*
 * Binds the mesh-device reboot layout, which has a RelativeLayout root. Inflation creates the view
 * tree, then bind finds three TextViews and two included title bars under the root and keeps them
 * in public final fields. Both inflate overloads end in bind. If the layout loses or renames one
 * of these ids, inflation fails, instead of a later field access.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityMeshDeviceRebootLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final TextView descTv;

  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TitleBarBinding2 titleBarV2;

  @NonNull
  public final TextView titleTv;

  private ActivityMeshDeviceRebootLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView confirmTv, @NonNull TextView descTv, @NonNull TitleBarBinding titleBar,
      @NonNull TitleBarBinding2 titleBarV2, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.confirmTv = confirmTv;
    this.descTv = descTv;
    this.titleBar = titleBar;
    this.titleBarV2 = titleBarV2;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeshDeviceRebootLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeshDeviceRebootLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates this binding's layout resource, detached, and adds it to the parent afterwards.
    View root = inflater.inflate(R.layout.activity_mesh_device_reboot_layout, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeshDeviceRebootLayoutBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Each break leaves id holding the id that was just searched for, and the code after the block
    // turns it into the error message. So id must be assigned before each lookup.
    missingId: {
      id = R.id.confirm_tv;
      TextView confirmTv = ViewBindings.findChildViewById(rootView, id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.desc_tv;
      TextView descTv = ViewBindings.findChildViewById(rootView, id);
      if (descTv == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The included title bar is found as a plain View and passed to its own binding's bind,
      // which wraps that subtree in its own binding type.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.title_bar_v2;
      View titleBarV2 = ViewBindings.findChildViewById(rootView, id);
      if (titleBarV2 == null) {
        break missingId;
      }
      TitleBarBinding2 binding_titleBarV2 = TitleBarBinding2.bind(titleBarV2);

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The root cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new ActivityMeshDeviceRebootLayoutBinding((RelativeLayout) rootView, confirmTv, descTv,
          binding_titleBar, binding_titleBarV2, titleTv);
    }
    // For example, if desc_tv is absent, id still equals R.id.desc_tv here, and the message names
    // it in the package:id/desc_tv form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
