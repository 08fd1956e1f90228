/*
 * Holds typed references to the scanning layout's ConstraintLayout root, three text views and a
 * Lottie animation view. inflate creates the tree and passes it to bind, which resolves each child
 * by id and throws on the first one not found, so a returned binding always has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout {@code item_iot_scan_scaning.xml}
 */
public final class IotScanScaningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancleScan;

  /**
   * Declared as LottieAnimationView, so bind's cast throws ClassCastException if the view with
   * this id has another class.
   */
  @NonNull
  public final LottieAnimationView iotScan;

  @NonNull
  public final TextView tvScanning;

  @NonNull
  public final TextView tvScanningDes;

  private IotScanScaningBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancleScan,
      @NonNull LottieAnimationView iotScan, @NonNull TextView tvScanning,
      @NonNull TextView tvScanningDes) {
    this.rootView = rootView;
    this.cancleScan = cancleScan;
    this.iotScan = iotScan;
    this.tvScanning = tvScanning;
    this.tvScanningDes = tvScanningDes;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IotScanScaningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IotScanScaningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching separately with addView keeps bind
    // working on the layout's own root; if inflate attached the view itself, it would return the
    // parent instead.
    View root = inflater.inflate(R.layout.item_iot_scan_scaning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IotScanScaningBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order cancel, animation, title, description, and id is updated before
    // each one, so the exception names the first view that is absent.
    missingId: {
      id = R.id.cancle_scan;
      TextView cancleScan = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (cancleScan == null) {
        break missingId;
      }

      id = R.id.iot_scan;
      LottieAnimationView iotScan = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (iotScan == null) {
        break missingId;
      }

      id = R.id.tv_scanning;
      TextView tvScanning = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScanning == null) {
        break missingId;
      }

      id = R.id.tv_scanning_des;
      TextView tvScanningDes = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScanningDes == null) {
        break missingId;
      }

      return new IotScanScaningBinding((ConstraintLayout) rootView, cancleScan, iotScan,
          tvScanning, tvScanningDes);
    }
    // Only reachable through a break, with id still holding the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
