/*
 * Binds a layout whose only bound view is its LinearLayout root. There are no child IDs to look
 * up, so bind only checks for null and casts.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xiaomi.router.R;

public final class DeviceListEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DeviceListEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is neither attached to a parent nor given
    // layout params from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_list_empty_view, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListEmptyBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView". A non-null root that is not a
    // LinearLayout throws ClassCastException on the next line instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DeviceListEmptyBinding((LinearLayout) rootView);
  }
}
