/*
 * Wraps a security-scan screen layout whose root is a LinearLayout and keeps a direct reference to
 * its scan_status frame, so callers can reach that view without repeated lookups. Either inflate
 * overload inflates the layout and hands the root to bind, which resolves the child or throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeviceSecurityScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout scanStatus;

  private DeviceSecurityScanBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout scanStatus) {
    this.rootView = rootView;
    this.scanStatus = scanStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceSecurityScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceSecurityScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the inflater size the root with the parent's
    // layout params while leaving attachment to the explicit addView below. A true flag with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_device_security_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceSecurityScanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.scan_status;
      FrameLayout scanStatus = ViewBindings.findChildViewById(rootView, id);
      if (scanStatus == null) {
        break missingId;
      }

      return new DeviceSecurityScanBinding((LinearLayout) rootView, scanStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
