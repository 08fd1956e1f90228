/*
 * Holds typed references into a scan-result item: a LinearLayout root, four text views, an image
 * and a button-group layout. inflate creates the layout and delegates to bind, and bind can also
 * wrap a view inflated elsewhere. bind checks the six children in declaration order and throws
 * NullPointerException naming the first absent id, so every field of a built binding is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class ItemIotScanResultBinding implements ViewBinding {
  /**
   * This field is private and exposed only through getRoot, which returns the narrower
   * LinearLayout type instead of View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView detectionDeep;

  @NonNull
  public final TextView help;

  @NonNull
  public final ImageView iotScan;

  @NonNull
  public final LinearLayout mainButtonGroup;

  @NonNull
  public final TextView tvPortsName;

  @NonNull
  public final TextView tvScanTip;

  private ItemIotScanResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView detectionDeep, @NonNull TextView help, @NonNull ImageView iotScan,
      @NonNull LinearLayout mainButtonGroup, @NonNull TextView tvPortsName,
      @NonNull TextView tvScanTip) {
    this.rootView = rootView;
    this.detectionDeep = detectionDeep;
    this.help = help;
    this.iotScan = iotScan;
    this.mainButtonGroup = mainButtonGroup;
    this.tvPortsName = tvPortsName;
    this.tvScanTip = tvScanTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIotScanResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIotScanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation; attaching happens below and only on
    // request.
    View root = inflater.inflate(R.layout.item_iot_scan_scan_result_has_risk, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIotScanResultBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error below.
    int id;
    // Each step overwrites id before its lookup, so after a break the variable names exactly the
    // child that failed, and no later child is tried.
    missingId: {
      id = R.id.detection_deep;
      TextView detectionDeep = ViewBindings.findChildViewById(rootView, id);
      if (detectionDeep == null) {
        break missingId;
      }

      id = R.id.help;
      TextView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.iot_scan;
      ImageView iotScan = ViewBindings.findChildViewById(rootView, id);
      if (iotScan == null) {
        break missingId;
      }

      // This LinearLayout is a separate child found by id, not the root LinearLayout.
      id = R.id.main_button_group;
      LinearLayout mainButtonGroup = ViewBindings.findChildViewById(rootView, id);
      if (mainButtonGroup == null) {
        break missingId;
      }

      id = R.id.tv_ports_name;
      TextView tvPortsName = ViewBindings.findChildViewById(rootView, id);
      if (tvPortsName == null) {
        break missingId;
      }

      id = R.id.tv_scan_tip;
      TextView tvScanTip = ViewBindings.findChildViewById(rootView, id);
      if (tvScanTip == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException here.
      return new ItemIotScanResultBinding((LinearLayout) rootView, detectionDeep, help, iotScan,
          mainButtonGroup, tvPortsName, tvScanTip);
    }
    // For example, if every view is present except tv_scan_tip, the five earlier lookups succeed
    // and the message ends with the full resource name of tv_scan_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
