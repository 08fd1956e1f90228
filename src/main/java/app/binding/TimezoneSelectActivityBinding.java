/*
 * Binds the timezone_select_activity layout, which exposes no child views, so the binding only
 * wraps its LinearLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;

public final class TimezoneSelectActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private TimezoneSelectActivityBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimezoneSelectActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimezoneSelectActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so the root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.timezone_select_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimezoneSelectActivityBinding bind(@NonNull View rootView) {
    // With no children to look up, bind only checks its argument; a null rootView throws
    // NullPointerException with the message rootView instead of passing null through the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TimezoneSelectActivityBinding((LinearLayout) rootView);
  }
}
