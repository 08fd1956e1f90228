/*
 * Wraps a layout whose root is a LinearLayout with no child views bound, so bind does no lookups
 * and only checks and casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;

public final class DeviceSelectBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  private DeviceSelectBinding(@androidx.annotation.NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static DeviceSelectBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static DeviceSelectBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here. Attaching happens separately, so bind
    // always sees the inflated root.
    View root = inflater.inflate(R.layout.client_common_device_select_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static DeviceSelectBinding bind(@androidx.annotation.NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type makes this cast throw ClassCastException.
    return new DeviceSelectBinding((LinearLayout) rootView);
  }
}
