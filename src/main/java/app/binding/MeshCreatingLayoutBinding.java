/*
 * Binds the fragment_mesh_creating_layout layout, whose FrameLayout root holds a progress group
 * with an AroundCircleView, two image indicators, tip texts and an error panel with a retry text.
 * The inflate overloads create the tree and feed it to bind, which resolves ten children by id in
 * declaration order and builds the binding only when every one is found. Callers then read the
 * views through the final fields; the binding holds no other state and does not change visibility
 * or text itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;
import com.xiaomi.router.module.mesh.ui.AroundCircleView;

public final class MeshCreatingLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView errTip;

  @NonNull
  public final RelativeLayout errorLayout;

  @NonNull
  public final ImageView green;

  @NonNull
  public final FrameLayout greenErr;

  @NonNull
  public final LinearLayout meshCreatingProgressLayout;

  @NonNull
  public final AroundCircleView progressbar;

  @NonNull
  public final TextView retryErr;

  @NonNull
  public final TextView setReTip;

  @NonNull
  public final TextView setTip;

  @NonNull
  public final ImageView yellow;

  /**
   * Private, so instances come only from bind, which passes only views it has already checked for
   * null.
   */
  private MeshCreatingLayoutBinding(@NonNull FrameLayout rootView, @NonNull TextView errTip,
      @NonNull RelativeLayout errorLayout, @NonNull ImageView green, @NonNull FrameLayout greenErr,
      @NonNull LinearLayout meshCreatingProgressLayout, @NonNull AroundCircleView progressbar,
      @NonNull TextView retryErr, @NonNull TextView setReTip, @NonNull TextView setTip,
      @NonNull ImageView yellow) {
    this.rootView = rootView;
    this.errTip = errTip;
    this.errorLayout = errorLayout;
    this.green = green;
    this.greenErr = greenErr;
    this.meshCreatingProgressLayout = meshCreatingProgressLayout;
    this.progressbar = progressbar;
    this.retryErr = retryErr;
    this.setReTip = setReTip;
    this.setTip = setTip;
    this.yellow = yellow;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshCreatingLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's own layout params from XML are not applied; pass a parent for
    // those.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshCreatingLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attaching happens below by hand, which throws if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_mesh_creating_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshCreatingLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its id.
    int id;
    // Lookups run in the same order as the fields, and each one writes id before searching. If,
    // say, green and yellow are both absent, the block breaks at green and the message names
    // green; yellow is never searched.
    missingId: {
      id = R.id.err_tip;
      TextView errTip = ViewBindings.findChildViewById(rootView, id);
      if (errTip == null) {
        break missingId;
      }

      id = R.id.error_layout;
      RelativeLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.green;
      ImageView green = ViewBindings.findChildViewById(rootView, id);
      if (green == null) {
        break missingId;
      }

      id = R.id.green_err;
      FrameLayout greenErr = ViewBindings.findChildViewById(rootView, id);
      if (greenErr == null) {
        break missingId;
      }

      id = R.id.mesh_creating_progress_layout;
      LinearLayout meshCreatingProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (meshCreatingProgressLayout == null) {
        break missingId;
      }

      id = R.id.progressbar;
      AroundCircleView progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.retry_err;
      TextView retryErr = ViewBindings.findChildViewById(rootView, id);
      if (retryErr == null) {
        break missingId;
      }

      id = R.id.set_re_tip;
      TextView setReTip = ViewBindings.findChildViewById(rootView, id);
      if (setReTip == null) {
        break missingId;
      }

      id = R.id.set_tip;
      TextView setTip = ViewBindings.findChildViewById(rootView, id);
      if (setTip == null) {
        break missingId;
      }

      id = R.id.yellow;
      ImageView yellow = ViewBindings.findChildViewById(rootView, id);
      if (yellow == null) {
        break missingId;
      }

      // Reached only after all ten checks pass; the root cast to FrameLayout is the one failure
      // left, giving ClassCastException rather than the missing-view message.
      return new MeshCreatingLayoutBinding((FrameLayout) rootView, errTip, errorLayout, green,
          greenErr, meshCreatingProgressLayout, progressbar, retryErr, setReTip, setTip, yellow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
