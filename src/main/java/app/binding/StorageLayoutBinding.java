/*
 * Binds the client_storage_layout layout, a LinearLayout root holding two CardViews with their
 * ImageViews, a RelativeLayout and two text views. inflate builds the tree and passes the root to
 * bind. bind resolves the seven ids in a fixed order and returns a binding only when every one is
 * present; otherwise it throws with the resource name of the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StorageLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvMesh;

  @NonNull
  public final CardView cvStone;

  @NonNull
  public final ImageView ivMesh;

  @NonNull
  public final ImageView ivStone;

  @NonNull
  public final RelativeLayout rlMainDevices;

  @NonNull
  public final TextView tvMoreNum;

  /**
   * Typed as AppCompatTextView, so the view with this id must be that class or a subclass for the
   * cast in bind to pass.
   */
  @NonNull
  public final AppCompatTextView tvOnlineDeviceNum;

  private StorageLayoutBinding(@NonNull LinearLayout rootView, @NonNull CardView cvMesh,
      @NonNull CardView cvStone, @NonNull ImageView ivMesh, @NonNull ImageView ivStone,
      @NonNull RelativeLayout rlMainDevices, @NonNull TextView tvMoreNum,
      @NonNull AppCompatTextView tvOnlineDeviceNum) {
    this.rootView = rootView;
    this.cvMesh = cvMesh;
    this.cvStone = cvStone;
    this.ivMesh = ivMesh;
    this.ivStone = ivStone;
    this.rlMainDevices = rlMainDevices;
    this.tvMoreNum = tvMoreNum;
    this.tvOnlineDeviceNum = tvOnlineDeviceNum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StorageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StorageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent, if given, only shapes the layout params, and a null parent is
    // fine while attachToParent is false.
    View root = inflater.inflate(R.layout.client_storage_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StorageLayoutBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing one can be reported by name.
    int id;
    // Lookups run in field order; a null at any step breaks out with id still holding that step's
    // id, and the views already found are dropped.
    missingId: {
      id = R.id.cv_mesh;
      CardView cvMesh = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvMesh == null) {
        break missingId;
      }

      id = R.id.cv_stone;
      CardView cvStone = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cvStone == null) {
        break missingId;
      }

      id = R.id.iv_mesh;
      ImageView ivMesh = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMesh == null) {
        break missingId;
      }

      id = R.id.iv_stone;
      ImageView ivStone = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivStone == null) {
        break missingId;
      }

      id = R.id.rl_main_devices;
      // Each cast checks only class: a RelativeLayout subclass passes, while another layout class
      // throws ClassCastException.
      RelativeLayout rlMainDevices = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (rlMainDevices == null) {
        break missingId;
      }

      id = R.id.tv_more_num;
      TextView tvMoreNum = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMoreNum == null) {
        break missingId;
      }

      id = R.id.tv_online_device_num;
      AppCompatTextView tvOnlineDeviceNum = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineDeviceNum == null) {
        break missingId;
      }

      // The root cast comes after all seven lookups, so a root of the wrong class throws
      // ClassCastException only once the children check out.
      return new StorageLayoutBinding((LinearLayout) rootView, cvMesh, cvStone, ivMesh, ivStone,
          rlMainDevices, tvMoreNum, tvOnlineDeviceNum);
    }
    // getResourceName gives the full name of the id, for example one ending in id/tv_more_num if
    // that view was the first one absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
