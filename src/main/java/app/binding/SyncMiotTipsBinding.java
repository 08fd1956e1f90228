/*
 * Binds a layout with a RelativeLayout root and one required tips text view, syncMiotDevicesTips.
 * The inflate overloads build the tree and pass it to bind. bind returns a binding when the tips
 * view is found and otherwise throws naming its ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SyncMiotTipsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView syncMiotDevicesTips;

  private SyncMiotTipsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView syncMiotDevicesTips) {
    this.rootView = rootView;
    this.syncMiotDevicesTips = syncMiotDevicesTips;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SyncMiotTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SyncMiotTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns this layout's root. A requested attach is
    // done here with addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_sync_miot_level_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SyncMiotTipsBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the ID that is reported.
    int id;
    missingId: {
      id = R.id.sync_miot_devices_tips;
      TextView syncMiotDevicesTips = ViewBindings.findChildViewById(rootView, id);
      if (syncMiotDevicesTips == null) {
        break missingId;
      }

      return new SyncMiotTipsBinding((RelativeLayout) rootView, syncMiotDevicesTips);
    }
    // Reached only by the break when the tips view is missing, so id is always
    // sync_miot_devices_tips here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
