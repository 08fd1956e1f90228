/*
 * Binds a custom dialog body whose LinearLayout root holds a single CheckBox. inflate inflates the
 * layout and delegates to bind, which looks up the checkbox by id and throws NullPointerException
 * with its resource name if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class WifiSettingDialogCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the only child reference; bind fails unless this id is found below the root.
   */
  @NonNull
  public final CheckBox wifiSettingDialogSyncMiot;

  private WifiSettingDialogCustomBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox wifiSettingDialogSyncMiot) {
    this.rootView = rootView;
    this.wifiSettingDialogSyncMiot = wifiSettingDialogSyncMiot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WifiSettingDialogCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WifiSettingDialogCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params here; addView below attaches the view when asked, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_wifi_setting_dialog_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WifiSettingDialogCustomBinding bind(@NonNull View rootView) {
    // A missing child view leaves the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.wifi_setting_dialog_sync_miot;
      // A non-CheckBox view under this id throws ClassCastException on this assignment.
      CheckBox wifiSettingDialogSyncMiot = ViewBindings.findChildViewById(rootView, id);
      if (wifiSettingDialogSyncMiot == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new WifiSettingDialogCustomBinding((LinearLayout) rootView, wifiSettingDialogSyncMiot);
    }
    // With a single lookup, id here is always the checkbox id, so the message always names
    // wifi_setting_dialog_sync_miot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
