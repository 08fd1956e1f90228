/*
 * Wraps the fragment_mesh_finish_layout views in a binding whose fields give typed access to six
 * text views under a LinearLayout root. The inflate overloads create the layout and delegate to
 * bind. Bind looks up each child by ID in a fixed order and either builds the binding or throws,
 * naming the first missing ID.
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

/**
 * A view binding class for the layout {@code fragment_mesh_finish_layout.xml}.
 * <p/>
 * The view binding class contains the necessary information to create view hierarchies for a
 * layout, and inflating returns the root of the layout. Additionally, a path is provided for each
 * view with an ID in the layout hierarchy. For example, if the layout has an {@code TextView} with
 * the id {@code title}, you can access it like this: {@code binding.title}.
 */
public final class FragmentMeshFinishLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView finishBtn;

  @NonNull
  public final TextView lastBtn;

  @NonNull
  public final TextView locationTv;

  @NonNull
  public final TextView nextBtn;

  @NonNull
  public final TextView psdTv;

  @NonNull
  public final TextView ssidTv;

  /**
   * Parameter names follow the layout IDs while fields drop the mesh_finish prefix. Values are
   * matched by position, and all six share the TextView type, so reordering arguments here or in
   * bind's call would swap views without any compile error.
   */
  private FragmentMeshFinishLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView meshFinishFinishBtn, @NonNull TextView meshFinishLastBtn,
      @NonNull TextView meshFinishLocationTv, @NonNull TextView meshFinishNextBtn,
      @NonNull TextView meshFinishPsdTv, @NonNull TextView meshFinishSsidTv) {
    this.rootView = rootView;
    this.finishBtn = meshFinishFinishBtn;
    this.lastBtn = meshFinishLastBtn;
    this.locationTv = meshFinishLocationTv;
    this.nextBtn = meshFinishNextBtn;
    this.psdTv = meshFinishPsdTv;
    this.ssidTv = meshFinishSsidTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeshFinishLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeshFinishLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind always receives the layout's own root. Parent only
    // supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mesh_finish_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeshFinishLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block with id still set to the failed ID; the success
    // path never falls through, because the block ends in a return.
    missingId: {
      id = R.id.mesh_finish_finish_btn;
      TextView meshFinishFinishBtn = ViewBindings.findChildViewById(rootView, id);
      if (meshFinishFinishBtn == null) {
        break missingId;
      }

      id = R.id.mesh_finish_last_btn;
      TextView meshFinishLastBtn = ViewBindings.findChildViewById(rootView, id);
      if (meshFinishLastBtn == null) {
        break missingId;
      }

      id = R.id.mesh_finish_location_tv;
      TextView meshFinishLocationTv = ViewBindings.findChildViewById(rootView, id);
      if (meshFinishLocationTv == null) {
        break missingId;
      }

      id = R.id.mesh_finish_next_btn;
      TextView meshFinishNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (meshFinishNextBtn == null) {
        break missingId;
      }

      id = R.id.mesh_finish_psd_tv;
      TextView meshFinishPsdTv = ViewBindings.findChildViewById(rootView, id);
      if (meshFinishPsdTv == null) {
        break missingId;
      }

      id = R.id.mesh_finish_ssid_tv;
      TextView meshFinishSsidTv = ViewBindings.findChildViewById(rootView, id);
      if (meshFinishSsidTv == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root element is not a
      // LinearLayout; this check runs only after all six children were found.
      return new FragmentMeshFinishLayoutBinding((LinearLayout) rootView, meshFinishFinishBtn,
          meshFinishLastBtn, meshFinishLocationTv, meshFinishNextBtn, meshFinishPsdTv,
          meshFinishSsidTv);
    }
    // For example, with mesh_finish_psd_tv missing, the four earlier lookups succeed and id holds
    // R.id.mesh_finish_psd_tv. The message then ends in that entry's resource name, and
    // mesh_finish_ssid_tv is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
