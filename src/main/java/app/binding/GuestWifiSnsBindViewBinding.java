package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xiaomi.router.R;

/**
 * A view binding class for the layout {@code guest_wifi_sns_bind_view.xml}.
 * <p/>
 * The view binding class contains the necessary information to create view hierarchies for a
 * layout, and inflating returns the root of the layout.
 */
public final class GuestWifiSnsBindViewBinding implements ViewBinding {
  /**
   * The layout has no views with IDs, so the root is the only reference this binding holds.
   */
  @NonNull
  private final LinearLayout rootView;

  private GuestWifiSnsBindViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestWifiSnsBindViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestWifiSnsBindViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.guest_wifi_sns_bind_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestWifiSnsBindViewBinding bind(@NonNull View rootView) {
    // Casting null succeeds, and no lookup dereferences rootView, so without this check a null
    // root would produce a binding instead of failing.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new GuestWifiSnsBindViewBinding((LinearLayout) rootView);
  }
}
