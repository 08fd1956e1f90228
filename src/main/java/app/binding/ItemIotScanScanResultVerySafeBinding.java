/*
 * Binds a list item layout rooted in a ConstraintLayout to three child views: two TextViews and
 * one ImageView. inflate creates the layout and forwards it to bind, which looks up done, iot_scan
 * and tv_scan_tip in that order. bind builds the object only when all three are present and
 * otherwise throws, naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

/**
 * A view binding class for the layout R.layout.item_iot_scan_scan_result_very_safe.
 */
public final class ItemIotScanScanResultVerySafeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView done;

  @NonNull
  public final ImageView iotScan;

  @NonNull
  public final TextView tvScanTip;

  /**
   * Private, so bind is the only caller, and it calls this only after null-checking all three
   * views.
   */
  private ItemIotScanScanResultVerySafeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView done, @NonNull ImageView iotScan, @NonNull TextView tvScanTip) {
    this.rootView = rootView;
    this.done = done;
    this.iotScan = iotScan;
    this.tvScanTip = tvScanTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIotScanScanResultVerySafeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIotScanScanResultVerySafeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and then calling addView keeps the returned root as this layout's view
    // instead of the parent, while the parent still supplies layout params. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_iot_scan_scan_result_very_safe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIotScanScanResultVerySafeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block and skips the return, leaving id set to the view
    // that was not found.
    missingId: {
      id = R.id.done;
      TextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.iot_scan;
      ImageView iotScan = ViewBindings.findChildViewById(rootView, id);
      if (iotScan == null) {
        break missingId;
      }

      id = R.id.tv_scan_tip;
      TextView tvScanTip = ViewBindings.findChildViewById(rootView, id);
      if (tvScanTip == null) {
        break missingId;
      }

      // The root passed to bind must be a ConstraintLayout; any other root type fails with a
      // ClassCastException at this cast.
      return new ItemIotScanScanResultVerySafeBinding((ConstraintLayout) rootView, done, iotScan,
          tvScanTip);
    }
    // For example, if done and iot_scan are found but tv_scan_tip is not, id is R.id.tv_scan_tip
    // and its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
