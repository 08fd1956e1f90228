/*
 * Binds bind_check_mesh_layout, whose root is a CheckMeshDialogView, and exposes its five required
 * children as typed fields. inflate builds the tree and hands it to bind, which resolves each
 * child id in order and either returns a complete binding or throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.module.mesh.view.CheckMeshDialogView;

public final class BindCheckMeshLayoutBinding implements ViewBinding {
  /**
   * Typed as CheckMeshDialogView so getRoot returns the custom view without a further cast by the
   * caller.
   */
  @NonNull
  private final CheckMeshDialogView rootView;

  @NonNull
  public final ProgressBar bindCheckMeshFindingPb;

  @NonNull
  public final TextView bindCheckMeshHelpTv;

  @NonNull
  public final ImageView bindCheckMeshNotFoundIv;

  @NonNull
  public final TextView bindCheckMeshRetryTv;

  @NonNull
  public final TextView bindCheckMeshStatusTv;

  private BindCheckMeshLayoutBinding(@NonNull CheckMeshDialogView rootView,
      @NonNull ProgressBar bindCheckMeshFindingPb, @NonNull TextView bindCheckMeshHelpTv,
      @NonNull ImageView bindCheckMeshNotFoundIv, @NonNull TextView bindCheckMeshRetryTv,
      @NonNull TextView bindCheckMeshStatusTv) {
    this.rootView = rootView;
    this.bindCheckMeshFindingPb = bindCheckMeshFindingPb;
    this.bindCheckMeshHelpTv = bindCheckMeshHelpTv;
    this.bindCheckMeshNotFoundIv = bindCheckMeshNotFoundIv;
    this.bindCheckMeshRetryTv = bindCheckMeshRetryTv;
    this.bindCheckMeshStatusTv = bindCheckMeshStatusTv;
  }

  @Override
  @NonNull
  public CheckMeshDialogView getRoot() {
    return rootView;
  }

  @NonNull
  public static BindCheckMeshLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and adds the root to parent only when attachToParent is true; that
   * case needs a non-null parent.
   */
  @NonNull
  public static BindCheckMeshLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bind_check_mesh_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BindCheckMeshLayoutBinding bind(@NonNull View rootView) {
    // Updated before every lookup so the exception below can report exactly which id was not
    // found.
    int id;
    missingId: {
      id = R.id.bind_check_mesh_finding_pb;
      ProgressBar bindCheckMeshFindingPb = ViewBindings.findChildViewById(rootView, id);
      if (bindCheckMeshFindingPb == null) {
        break missingId;
      }

      id = R.id.bind_check_mesh_help_tv;
      TextView bindCheckMeshHelpTv = ViewBindings.findChildViewById(rootView, id);
      if (bindCheckMeshHelpTv == null) {
        break missingId;
      }

      id = R.id.bind_check_mesh_not_found_iv;
      ImageView bindCheckMeshNotFoundIv = ViewBindings.findChildViewById(rootView, id);
      if (bindCheckMeshNotFoundIv == null) {
        break missingId;
      }

      id = R.id.bind_check_mesh_retry_tv;
      TextView bindCheckMeshRetryTv = ViewBindings.findChildViewById(rootView, id);
      if (bindCheckMeshRetryTv == null) {
        break missingId;
      }

      id = R.id.bind_check_mesh_status_tv;
      TextView bindCheckMeshStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (bindCheckMeshStatusTv == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a CheckMeshDialogView; it runs only after all
      // five lookups succeeded.
      return new BindCheckMeshLayoutBinding((CheckMeshDialogView) rootView, bindCheckMeshFindingPb,
          bindCheckMeshHelpTv, bindCheckMeshNotFoundIv, bindCheckMeshRetryTv, bindCheckMeshStatusTv);
    }
    // Example: if bind_check_mesh_help_tv is missing, id still holds that value when the block is
    // left, so the message carries its resource name; the not-found, retry and status ids are then
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
