/*
 * Binds the fragment_mesh_create_check_wan_type_layout layout. inflate builds the view tree, and
 * bind looks up six required children by ID and keeps them in public fields beside the FrameLayout
 * root. Instances come only from bind, through the private constructor, so each field holds a view
 * that was found. The first missing child, or a root that is not a FrameLayout, ends creation with
 * an exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class FragmentMeshCreateCheckWanTypeLayoutBinding implements ViewBinding {
  /**
   * This is the same object that bind received as rootView; getRoot returns it.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final LinearLayout bootstrapCheckingLayout;

  @NonNull
  public final RelativeLayout bootstrapCheckingRetryLayout;

  @NonNull
  public final TextView errorTipRetry;

  @NonNull
  public final TextView meshCheckWanByManual;

  @NonNull
  public final TextView meshCheckWanRetry;

  @NonNull
  public final TextView tipRetry;

  private FragmentMeshCreateCheckWanTypeLayoutBinding(@NonNull FrameLayout root,
      @NonNull LinearLayout bootstrapCheckingLayout,
      @NonNull RelativeLayout bootstrapCheckingRetryLayout, @NonNull TextView errorTipRetry,
      @NonNull TextView meshCheckWanByManual, @NonNull TextView meshCheckWanRetry,
      @NonNull TextView tipRetry) {
    this.root = root;
    this.bootstrapCheckingLayout = bootstrapCheckingLayout;
    this.bootstrapCheckingRetryLayout = bootstrapCheckingRetryLayout;
    this.errorTipRetry = errorTipRetry;
    this.meshCheckWanByManual = meshCheckWanByManual;
    this.meshCheckWanRetry = meshCheckWanRetry;
    this.tipRetry = tipRetry;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMeshCreateCheckWanTypeLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout params from the layout file have no parent to resolve
    // against, and the view is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeshCreateCheckWanTypeLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; addView below does it. A true attachToParent with a
    // null parent therefore fails there.
    View root = inflater.inflate(R.layout.fragment_mesh_create_check_wan_type_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeshCreateCheckWanTypeLayoutBinding bind(@NonNull View rootView) {
    // Any missing required child breaks out to the error below.
    int id;
    // Lookups run in the order below and stop at the first miss. For example, if
    // bootstrap_checking_layout and bootstrap_checking_retry_layout are found but error_tip_retry
    // is not, id holds R.id.error_tip_retry. The last three IDs are then never looked up, and the
    // exception names error_tip_retry.
    missingId: {
      id = R.id.bootstrap_checking_layout;
      LinearLayout bootstrapCheckingLayout = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapCheckingLayout == null) {
        break missingId;
      }

      id = R.id.bootstrap_checking_retry_layout;
      RelativeLayout bootstrapCheckingRetryLayout = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapCheckingRetryLayout == null) {
        break missingId;
      }

      id = R.id.error_tip_retry;
      TextView errorTipRetry = ViewBindings.findChildViewById(rootView, id);
      if (errorTipRetry == null) {
        break missingId;
      }

      id = R.id.mesh_check_wan_by_manual;
      TextView meshCheckWanByManual = ViewBindings.findChildViewById(rootView, id);
      if (meshCheckWanByManual == null) {
        break missingId;
      }

      id = R.id.mesh_check_wan_retry;
      TextView meshCheckWanRetry = ViewBindings.findChildViewById(rootView, id);
      if (meshCheckWanRetry == null) {
        break missingId;
      }

      id = R.id.tip_retry;
      TextView tipRetry = ViewBindings.findChildViewById(rootView, id);
      if (tipRetry == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a FrameLayout, even when all six
      // children were found.
      return new FragmentMeshCreateCheckWanTypeLayoutBinding((FrameLayout) rootView, bootstrapCheckingLayout, bootstrapCheckingRetryLayout, errorTipRetry, meshCheckWanByManual, meshCheckWanRetry, tipRetry);
    }
    // At this point id is always the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
