/*
 * Binds a sync success list item: a RelativeLayout root with one required devices-name text view.
 * The inflate methods inflate the item layout and hand the root to bind, which looks up the text
 * view and builds the binding, or throws a NullPointerException naming the id if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SyncMiotSuccessItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView syncMiotDevicesName;

  /**
   * Holds the item root and its single text view; only bind calls this, after the lookup has
   * succeeded.
   */
  private SyncMiotSuccessItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView syncMiotDevicesName) {
    this.root = rootView;
    this.syncMiotDevicesName = syncMiotDevicesName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static SyncMiotSuccessItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncMiotSuccessItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation so bind gets the item root; when attachToParent is true
    // the parent must be non-null.
    View root = inflater.inflate(R.layout.item_sync_miot_success_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncMiotSuccessItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // One lookup only, so on failure id always holds sync_miot_devices_name.
    missingId: {
      id = R.id.sync_miot_devices_name;
      TextView syncMiotDevicesName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (syncMiotDevicesName == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a RelativeLayout.
      return new SyncMiotSuccessItemBinding((RelativeLayout) rootView, syncMiotDevicesName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
