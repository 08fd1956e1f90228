/*
 * Binds the item_iot_scan_scan_result_safer layout, whose ConstraintLayout root holds three
 * TextViews and an ImageView. Both inflate overloads inflate the layout and call bind. bind
 * resolves done, help, iotScan and tvScanTip in that order and returns a holder only when all four
 * exist.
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

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemIotScanScanResultSaferBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView done;

  @NonNull
  public final TextView help;

  @NonNull
  public final ImageView iotScan;

  @NonNull
  public final TextView tvScanTip;

  private ItemIotScanScanResultSaferBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView done, @NonNull TextView help, @NonNull ImageView iotScan,
      @NonNull TextView tvScanTip) {
    this.rootView = rootView;
    this.done = done;
    this.help = help;
    this.iotScan = iotScan;
    this.tvScanTip = tvScanTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIotScanScanResultSaferBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent is used and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIotScanScanResultSaferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_iot_scan_scan_result_safer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIotScanScanResultSaferBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Only the first missing view is reported. If both help and tv_scan_tip are absent, the break
    // at help fires first, and the message names only help.
    missingId: {
      id = R.id.done;
      TextView done = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.help;
      TextView help = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.iot_scan;
      ImageView iotScan = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iotScan == null) {
        break missingId;
      }

      id = R.id.tv_scan_tip;
      TextView tvScanTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScanTip == null) {
        break missingId;
      }

      // All four lookups have succeeded by this point, so every argument passed to the constructor
      // is non-null, matching the @NonNull fields.
      return new ItemIotScanScanResultSaferBinding((ConstraintLayout) rootView, done, help, iotScan,
          tvScanTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
