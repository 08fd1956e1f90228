/*
 * Gives typed access to the item_sync_miot_level_1 layout, a RelativeLayout that holds a count
 * TextView and an expand ImageView. inflate builds the tree and passes it to bind. bind looks up
 * both children by id, and the constructor stores them with the root. If either child is absent,
 * bind throws a NullPointerException naming that id, so callers get a complete binding or an
 * exception.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SyncMiotLevel1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView syncMiotDevicesCount;

  @NonNull
  public final ImageView syncMiotDevicesExpand;

  private SyncMiotLevel1Binding(@NonNull RelativeLayout rootView,
      @NonNull TextView syncMiotDevicesCount, @NonNull ImageView syncMiotDevicesExpand) {
    this.rootView = rootView;
    this.syncMiotDevicesCount = syncMiotDevicesCount;
    this.syncMiotDevicesExpand = syncMiotDevicesExpand;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncMiotLevel1Binding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater drops the root's XML layout parameters. The caller must
    // attach getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncMiotLevel1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the layout's RelativeLayout
    // root, which bind casts below.
    View root = inflater.inflate(R.layout.item_sync_miot_level_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncMiotLevel1Binding bind(@NonNull View rootView) {
    // Each break leaves the block with id set to the first missing view.
    int id;
    missingId: {
      // The count view is checked before the expand icon. If both are missing, the error names
      // sync_miot_devices_count.
      id = R.id.sync_miot_devices_count;
      TextView syncMiotDevicesCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (syncMiotDevicesCount == null) {
        break missingId;
      }

      id = R.id.sync_miot_devices_expand;
      // A view of another class under this id fails the ImageView cast with ClassCastException
      // before the null check.
      ImageView syncMiotDevicesExpand = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (syncMiotDevicesExpand == null) {
        break missingId;
      }

      // Both lookups have passed here. A root that is not a RelativeLayout still fails, through
      // this cast.
      return new SyncMiotLevel1Binding((RelativeLayout) rootView, syncMiotDevicesCount,
          syncMiotDevicesExpand);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
