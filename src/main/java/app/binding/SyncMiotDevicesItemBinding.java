/*
 * Binds a layout with a LinearLayout root and four text views. inflate creates the view tree and
 * hands it to bind, which resolves the four children by id in field order. It returns a binding
 * exposing them as public final fields, or throws a NullPointerException naming the first id not
 * found. The binding holds only these references and keeps no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SyncMiotDevicesItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView syncMiotDevicesDesc;

  @NonNull
  public final TextView syncMiotDevicesLine;

  @NonNull
  public final TextView syncMiotDevicesName;

  @NonNull
  public final TextView syncMiotDevicesStatus;

  private SyncMiotDevicesItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView syncMiotDevicesDesc, @NonNull TextView syncMiotDevicesLine,
      @NonNull TextView syncMiotDevicesName, @NonNull TextView syncMiotDevicesStatus) {
    this.rootView = rootView;
    this.syncMiotDevicesDesc = syncMiotDevicesDesc;
    this.syncMiotDevicesLine = syncMiotDevicesLine;
    this.syncMiotDevicesName = syncMiotDevicesName;
    this.syncMiotDevicesStatus = syncMiotDevicesStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncMiotDevicesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncMiotDevicesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the explicit addView below instead of by the inflater, so
    // parent must be non-null when it is true.
    View root = inflater.inflate(R.layout.item_sync_miot_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncMiotDevicesItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // Each step assigns id before searching, so a break leaves id naming the view that failed. For
    // example, with sync_miot_devices_name absent, desc and line are found, id becomes
    // R.id.sync_miot_devices_name, and the status lookup never runs.
    missingId: {
      id = R.id.sync_miot_devices_desc;
      TextView syncMiotDevicesDesc = ViewBindings.findChildViewById(rootView, id);
      if (syncMiotDevicesDesc == null) {
        break missingId;
      }

      id = R.id.sync_miot_devices_line;
      TextView syncMiotDevicesLine = ViewBindings.findChildViewById(rootView, id);
      if (syncMiotDevicesLine == null) {
        break missingId;
      }

      id = R.id.sync_miot_devices_name;
      TextView syncMiotDevicesName = ViewBindings.findChildViewById(rootView, id);
      if (syncMiotDevicesName == null) {
        break missingId;
      }

      id = R.id.sync_miot_devices_status;
      TextView syncMiotDevicesStatus = ViewBindings.findChildViewById(rootView, id);
      if (syncMiotDevicesStatus == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout throws ClassCastException on any other root type.
      return new SyncMiotDevicesItemBinding((LinearLayout) rootView, syncMiotDevicesDesc,
          syncMiotDevicesLine, syncMiotDevicesName, syncMiotDevicesStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
