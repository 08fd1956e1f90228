/*
 * Binds the item_iot_scan_scan_common_error layout, whose top view is a ConstraintLayout, to four
 * typed view fields. Either inflate overload builds the view tree and hands it to bind. bind finds
 * each child by id and creates the instance only when all four exist. getRoot returns the top view
 * for the caller to show.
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

public final class ItemIotScanErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView done;

  @NonNull
  public final ImageView iotScan;

  @NonNull
  public final TextView retry;

  @NonNull
  public final TextView tvScanTip;

  private ItemIotScanErrorBinding(@NonNull ConstraintLayout rootView, @NonNull TextView done,
      @NonNull ImageView iotScan, @NonNull TextView retry, @NonNull TextView tvScanTip) {
    this.root = rootView;
    this.done = done;
    this.iotScan = iotScan;
    this.retry = retry;
    this.tvScanTip = tvScanTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemIotScanErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIotScanErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater, so the returned view is always the layout's own
    // root even when a parent is given. The parent still supplies the layout params.
    View root = inflater.inflate(R.layout.item_iot_scan_scan_common_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIotScanErrorBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // The first view not found ends the block with id still naming it. For example, if done exists
    // but iot_scan does not, the error names iot_scan and retry is never searched.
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

      id = R.id.retry;
      TextView retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.tv_scan_tip;
      TextView tvScanTip = ViewBindings.findChildViewById(rootView, id);
      if (tvScanTip == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails on this cast.
      return new ItemIotScanErrorBinding((ConstraintLayout) rootView, done, iotScan, retry,
          tvScanTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
