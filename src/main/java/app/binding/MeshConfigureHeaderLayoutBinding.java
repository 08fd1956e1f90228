/*
 * Binds the mesh configure header layout, a LinearLayout with four TextViews for the
 * create-backup, create-manual, create-title and extend-title text. inflate produces the view
 * tree, and bind resolves the four TextViews in that order, throwing on the first one missing. The
 * resulting object only holds the root and those four references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MeshConfigureHeaderLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView meshConfigureCreateBackupTv;

  @NonNull
  public final TextView meshConfigureCreateManualTv;

  @NonNull
  public final TextView meshConfigureCreateTitleTv;

  @NonNull
  public final TextView meshConfigureExtendTitleTv;

  /**
   * All four parameters are TextViews, so the compiler cannot catch a reordering. bind must pass
   * them in the order declared here.
   */
  private MeshConfigureHeaderLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView meshConfigureCreateBackupTv, @NonNull TextView meshConfigureCreateManualTv,
      @NonNull TextView meshConfigureCreateTitleTv, @NonNull TextView meshConfigureExtendTitleTv) {
    this.rootView = rootView;
    this.meshConfigureCreateBackupTv = meshConfigureCreateBackupTv;
    this.meshConfigureCreateManualTv = meshConfigureCreateManualTv;
    this.meshConfigureCreateTitleTv = meshConfigureCreateTitleTv;
    this.meshConfigureExtendTitleTv = meshConfigureExtendTitleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshConfigureHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshConfigureHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates R.layout.fragment_mesh_configure_header_layout; the IDs looked up in bind must all
    // exist in that layout.
    View root = inflater.inflate(R.layout.fragment_mesh_configure_header_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshConfigureHeaderLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the view that failed, not one
    // that was found.
    missingId: {
      id = R.id.mesh_configure_create_backup_tv;
      TextView meshConfigureCreateBackupTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (meshConfigureCreateBackupTv == null) {
        break missingId;
      }

      id = R.id.mesh_configure_create_manual_tv;
      TextView meshConfigureCreateManualTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (meshConfigureCreateManualTv == null) {
        break missingId;
      }

      id = R.id.mesh_configure_create_title_tv;
      TextView meshConfigureCreateTitleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (meshConfigureCreateTitleTv == null) {
        break missingId;
      }

      id = R.id.mesh_configure_extend_title_tv;
      TextView meshConfigureExtendTitleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (meshConfigureExtendTitleTv == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout.
      return new MeshConfigureHeaderLayoutBinding((LinearLayout) rootView,
          meshConfigureCreateBackupTv, meshConfigureCreateManualTv, meshConfigureCreateTitleTv,
          meshConfigureExtendTitleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if mesh_configure_create_title_tv is absent, the two TextViews already found are
    // discarded and the message ends with that ID's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
