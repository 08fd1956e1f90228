/*
 * Binds the mesh extend error layout, which has a LinearLayout root, to its retry and select
 * buttons, a tip text, a RadioGroup and a ViewPager. The inflate overloads and direct calls to
 * bind all end in bind. bind finds all five children before the private constructor runs, so each
 * public field is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMeshExtendErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView errorRetryButton;

  @NonNull
  public final TextView errorSelectButton;

  @NonNull
  public final RadioGroup faRadioGroup;

  @NonNull
  public final TextView tipTextView;

  @NonNull
  public final ViewPager faViewPager;

  /**
   * The parameters carry names that follow the layout ids, while the public fields use different
   * names, and the assignments below map one to the other. Adding or renaming a view means
   * updating both the parameter list and its assignment.
   */
  private FragmentMeshExtendErrorBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btErrorRetry, @NonNull TextView btErrorSelect, @NonNull RadioGroup rgFA,
      @NonNull TextView tvTip, @NonNull ViewPager vpFA) {
    this.rootView = rootView;
    this.errorRetryButton = btErrorRetry;
    this.errorSelectButton = btErrorSelect;
    this.faRadioGroup = rgFA;
    this.tipTextView = tvTip;
    this.faViewPager = vpFA;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMeshExtendErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMeshExtendErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater size the root for that parent
    // while still returning the root itself to bind.
    View root = inflater.inflate(R.layout.fragment_mesh_extend_error, parent, false);
    // If attachToParent is true and the parent is null, this fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMeshExtendErrorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    missingId: {
      // The lookups run in this order and stop at the first absent child, so only that one id
      // appears in the exception.
      id = R.id.bt_error_retry;
      TextView btErrorRetry = ViewBindings.findChildViewById(rootView, id);
      if (btErrorRetry == null) {
        break missingId;
      }

      id = R.id.bt_error_select;
      TextView btErrorSelect = ViewBindings.findChildViewById(rootView, id);
      if (btErrorSelect == null) {
        break missingId;
      }

      id = R.id.rg_FA;
      RadioGroup rgFA = ViewBindings.findChildViewById(rootView, id);
      if (rgFA == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.vp_FA;
      ViewPager vpFA = ViewBindings.findChildViewById(rootView, id);
      if (vpFA == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentMeshExtendErrorBinding((LinearLayout) rootView, btErrorRetry,
          btErrorSelect, rgFA, tvTip, vpFA);
    }
    // Only a break reaches this line, so id still holds the failed lookup when it is turned into a
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
