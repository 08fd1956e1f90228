/*
 * Binds the activity_mesh_location_poor layout, rooted at a FrameLayout, to ten typed child
 * fields, including a RadioGroup and an androidx ViewPager. The inflate overloads inflate without
 * attaching, add the root to a parent only when asked, and pass it to bind. bind looks up the IDs
 * in a fixed order, stops at the first one missing and throws with its resource name. Otherwise it
 * builds the binding through the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/** View binding for {@code R.layout.activity_mesh_location_poor}. */
public final class MeshLocationPoorBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;

  @NonNull public final TextView btPoorBlueligh;

  @NonNull public final TextView btPoorContinue;

  @NonNull public final TextView merticLocation;

  @NonNull public final TextView meshMetricContinue;

  @NonNull public final TextView meshMetricReselect;

  @NonNull public final LinearLayout poorView1;

  @NonNull public final LinearLayout poorView2;

  /**
   * Typed as RadioGroup, so the layout's rg_FA view must be a RadioGroup or a subclass for the
   * assignment in bind to succeed.
   */
  @NonNull public final RadioGroup rgFA;

  @NonNull public final TextView tvTip;

  /**
   * Typed as the androidx ViewPager, so the layout's vp_FA view must be that class or a subclass,
   * or bind fails with ClassCastException.
   */
  @NonNull public final ViewPager vpFA;

  /**
   * Private; bind calls it only after every one of the ten lookups has returned a view.
   */
  private MeshLocationPoorBinding(@NonNull FrameLayout rootView, @NonNull TextView btPoorBlueligh,
      @NonNull TextView btPoorContinue, @NonNull TextView merticLocation,
      @NonNull TextView meshMetricContinue, @NonNull TextView meshMetricReselect,
      @NonNull LinearLayout poorView1, @NonNull LinearLayout poorView2,
      @NonNull RadioGroup rgFA, @NonNull TextView tvTip, @NonNull ViewPager vpFA) {
    this.rootView = rootView;
    this.btPoorBlueligh = btPoorBlueligh;
    this.btPoorContinue = btPoorContinue;
    this.merticLocation = merticLocation;
    this.meshMetricContinue = meshMetricContinue;
    this.meshMetricReselect = meshMetricReselect;
    this.poorView1 = poorView1;
    this.poorView2 = poorView2;
    this.rgFA = rgFA;
    this.tvTip = tvTip;
    this.vpFA = vpFA;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeshLocationPoorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MeshLocationPoorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the step below so that bind gets the layout's FrameLayout root rather
    // than the parent the inflater would otherwise return.
    View root = inflater.inflate(R.layout.activity_mesh_location_poor, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MeshLocationPoorBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its ID for the error message.
    int id;
    // id is set before each lookup, so a break leaves it at the missing ID. For example, if
    // poor_view1 is present but poor_view2 is not, id holds R.id.poor_view2 when the block is
    // left, and rg_FA, tv_tip and vp_FA are never checked.
    missingId: {
      id = R.id.bt_poor_blueligh;
      TextView btPoorBlueligh = ViewBindings.findChildViewById(rootView, id);
      if (btPoorBlueligh == null) {
        break missingId;
      }

      id = R.id.bt_poor_continue;
      TextView btPoorContinue = ViewBindings.findChildViewById(rootView, id);
      if (btPoorContinue == null) {
        break missingId;
      }

      id = R.id.mertic_location;
      TextView merticLocation = ViewBindings.findChildViewById(rootView, id);
      if (merticLocation == null) {
        break missingId;
      }

      id = R.id.mesh_metric_continue;
      TextView meshMetricContinue = ViewBindings.findChildViewById(rootView, id);
      if (meshMetricContinue == null) {
        break missingId;
      }

      id = R.id.mesh_metric_reselect;
      TextView meshMetricReselect = ViewBindings.findChildViewById(rootView, id);
      if (meshMetricReselect == null) {
        break missingId;
      }

      id = R.id.poor_view1;
      LinearLayout poorView1 = ViewBindings.findChildViewById(rootView, id);
      if (poorView1 == null) {
        break missingId;
      }

      id = R.id.poor_view2;
      LinearLayout poorView2 = ViewBindings.findChildViewById(rootView, id);
      if (poorView2 == null) {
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

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException here.
      return new MeshLocationPoorBinding((FrameLayout) rootView, btPoorBlueligh, btPoorContinue,
          merticLocation, meshMetricContinue, meshMetricReselect, poorView1, poorView2, rgFA, tvTip,
          vpFA);
    }
    // getResourceName returns a name of the form package:id/entry, or throws
    // Resources.NotFoundException if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names only the first missing view in lookup order, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
