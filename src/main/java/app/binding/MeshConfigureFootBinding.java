/*
 * Holds the root LinearLayout of R.layout.mesh_configure_other_foot together with its two
 * TextViews, meshConfigureItemTv and tvAddTip, so callers use fields instead of repeated id
 * searches. inflate creates the tree and delegates to bind, which resolves both views and throws
 * if either is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class MeshConfigureFootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView meshConfigureItemTv;

  @NonNull
  public final TextView tvAddTip;

  private MeshConfigureFootBinding(@NonNull LinearLayout rootView,
      @NonNull TextView meshConfigureItemTv, @NonNull TextView tvAddTip) {
    this.rootView = rootView;
    this.meshConfigureItemTv = meshConfigureItemTv;
    this.tvAddTip = tvAddTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshConfigureFootBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a free-standing tree with no parent and no attachment; the caller must add getRoot()
    // to a container itself if it should appear.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshConfigureFootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mesh_configure_other_foot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshConfigureFootBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mesh_configure_item_tv;
      TextView meshConfigureItemTv = ViewBindings.findChildViewById(rootView, id);
      if (meshConfigureItemTv == null) {
        break missingId;
      }

      // The id keeps its mixed-case spelling tv_add_Tip; renaming it in the layout without
      // changing this reference stops this lookup from compiling.
      id = R.id.tv_add_Tip;
      TextView tvAddTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAddTip == null) {
        break missingId;
      }

      return new MeshConfigureFootBinding((LinearLayout) rootView, meshConfigureItemTv, tvAddTip);
    }
    // id still holds whichever lookup broke out, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
