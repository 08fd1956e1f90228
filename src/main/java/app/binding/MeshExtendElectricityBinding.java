/*
 * Binds a mesh extension step layout that holds an animation view, a check box and two text views
 * used as lastButton and nextButton, under a LinearLayout root. inflate creates the root and hands
 * it to bind. bind looks up the four children in order and builds the binding only when all are
 * found; otherwise it throws with the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MeshExtendElectricityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Resolved from mesh_extend_electricity_lottie_view. The other three ids are spelled
   * mesh_extentd_electricity_..., so match each exactly when editing the layout.
   */
  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final TextView lastButton;

  @NonNull
  public final TextView nextButton;

  private MeshExtendElectricityBinding(@NonNull LinearLayout rootView,
      @NonNull LottieAnimationView meshExtendElectricityLottieView,
      @NonNull CheckBox meshExtentdElectricityCheck,
      @NonNull TextView meshExtentdElectricityLastBtn,
      @NonNull TextView meshExtentdElectricityNextBtn) {
    this.rootView = rootView;
    this.lottieView = meshExtendElectricityLottieView;
    this.check = meshExtentdElectricityCheck;
    this.lastButton = meshExtentdElectricityLastBtn;
    this.nextButton = meshExtentdElectricityNextBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshExtendElectricityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshExtendElectricityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses parent for layout params here. Attaching is a separate addView that
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mesh_extend_electricity_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshExtendElectricityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before every lookup and read after a break. If only the next button is missing,
    // the first three lookups succeed, id ends at mesh_extentd_electricity_next_btn, and that name
    // appears in the message.
    missingId: {
      id = R.id.mesh_extend_electricity_lottie_view;
      LottieAnimationView lottieView = ViewBindings.findChildViewById(rootView, id);
      if (lottieView == null) {
        break missingId;
      }

      id = R.id.mesh_extentd_electricity_check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.mesh_extentd_electricity_last_btn;
      TextView lastButton = ViewBindings.findChildViewById(rootView, id);
      if (lastButton == null) {
        break missingId;
      }

      id = R.id.mesh_extentd_electricity_next_btn;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast fails. Reaching this return means every lookup
      // above found its view.
      return new MeshExtendElectricityBinding((LinearLayout) rootView, lottieView, check,
          lastButton, nextButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
