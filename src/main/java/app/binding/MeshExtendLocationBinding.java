/*
 * Binds the mesh-extend location layout, a LinearLayout root, to a LottieAnimationView and a
 * next-button TextView. inflate builds the view tree from the layout resource, and bind looks up
 * both views in order. bind throws with the first missing id's name if either view cannot be
 * found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MeshExtendLocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Bound from the mesh_extend_location_lottie_view id; the field uses the shortened name.
   */
  @NonNull
  public final LottieAnimationView lottieView;

  /**
   * Bound from the mesh_extentd_location_next_btn id, whose spelling must match the layout exactly
   * for the lookup to succeed.
   */
  @NonNull
  public final TextView nextBtn;

  private MeshExtendLocationBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView meshExtendLocationLottieView,
      @NonNull TextView meshExtentdLocationNextBtn) {
    this.root = rootView;
    this.lottieView = meshExtendLocationLottieView;
    this.nextBtn = meshExtentdLocationNextBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MeshExtendLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshExtendLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the inflated root is returned and is attached below
    // only on request.
    View root = inflater.inflate(R.layout.fragment_mesh_extend_location_layout, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshExtendLocationBinding bind(@NonNull View rootView) {
    int id;
    // id holds the lookup in progress. If the Lottie view is found but the next button is not, the
    // exception names mesh_extentd_location_next_btn.
    missingId: {
      id = R.id.mesh_extend_location_lottie_view;
      LottieAnimationView meshExtendLocationLottieView = ViewBindings.findChildViewById(rootView, id);
      if (meshExtendLocationLottieView == null) {
        break missingId;
      }

      id = R.id.mesh_extentd_location_next_btn;
      TextView meshExtentdLocationNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (meshExtentdLocationNextBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new MeshExtendLocationBinding((LinearLayout) rootView, meshExtendLocationLottieView,
          meshExtentdLocationNextBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
