/*
 * Binds the views of a reboot-confirmation screen layout to typed fields, so callers can reach
 * them without repeated lookups. Callers either inflate the layout through an inflate overload,
 * which then hands the new view to bind, or call bind directly on an already inflated root. bind
 * looks up each required child in turn and builds the binding only when all five are found;
 * otherwise it throws, naming the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class MeshDeviceRebootBinding implements ViewBinding {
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

  private MeshDeviceRebootBinding(@NonNull RelativeLayout rootView, @NonNull TextView confirmTv,
      @NonNull TextView descTv, @NonNull TitleBarBinding titleBar,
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
  public static MeshDeviceRebootBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view gets no layout parameters from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshDeviceRebootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false so the parent only supplies layout
    // parameters; the view is added explicitly afterwards when requested.
    View root = inflater.inflate(R.layout.activity_mesh_device_reboot_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshDeviceRebootBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error below can name the missing view.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, with id
    // still holding the id that was not found.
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
      // Included title bars are wrapped in their own bindings, which run their own child lookups
      // on that subtree.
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

      // The cast assumes the layout's root view is a RelativeLayout.
      return new MeshDeviceRebootBinding((RelativeLayout) rootView, confirmTv, descTv,
          binding_titleBar, binding_titleBarV2, titleTv);
    }
    // getResourceName turns the numeric id into its resource name, for example one ending in
    // id/title_tv when the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
