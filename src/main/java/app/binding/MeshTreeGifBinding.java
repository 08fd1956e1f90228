/*
 * Binds the mesh tree gif layout, a FrameLayout root with four ImageViews. bind looks them up in
 * the order gsm, electricity, five, line and passes them to the private constructor in that same
 * order. The constructor's parameter names follow the iv-prefixed IDs, while the fields drop the
 * prefix.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MeshTreeGifBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView electricityAnimail;

  @NonNull
  public final ImageView fiveAnimail;

  @NonNull
  public final ImageView gsmAnimail;

  @NonNull
  public final ImageView lineAnimail;

  /**
   * Assignment goes by parameter, not field order: the first ImageView goes to gsmAnimail, and the
   * next three go to electricityAnimail, fiveAnimail and lineAnimail. bind's arguments must follow
   * this parameter list.
   */
  private MeshTreeGifBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivGsmAnimail,
      @NonNull ImageView ivNetElectricityAnimail, @NonNull ImageView ivNetFiveAnimail,
      @NonNull ImageView ivNetLineAnimail) {
    this.rootView = rootView;
    this.electricityAnimail = ivNetElectricityAnimail;
    this.fiveAnimail = ivNetFiveAnimail;
    this.gsmAnimail = ivGsmAnimail;
    this.lineAnimail = ivNetLineAnimail;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshTreeGifBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshTreeGifBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mesh_tree_gif, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshTreeGifBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each ID is stored before its lookup. If iv_gsm_animail is missing, the error names it and
      // the other three are never searched.
      id = R.id.iv_gsm_animail;
      ImageView gsmAnimail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (gsmAnimail == null) {
        break missingId;
      }

      id = R.id.iv_net_electricity_animail;
      ImageView electricityAnimail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (electricityAnimail == null) {
        break missingId;
      }

      id = R.id.iv_net_five_animail;
      ImageView fiveAnimail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (fiveAnimail == null) {
        break missingId;
      }

      id = R.id.iv_net_line_animail;
      ImageView lineAnimail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (lineAnimail == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout; any other type throws
      // ClassCastException.
      return new MeshTreeGifBinding((FrameLayout) rootView, gsmAnimail, electricityAnimail,
          fiveAnimail, lineAnimail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
