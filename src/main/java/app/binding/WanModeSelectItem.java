/*
 * Binds a layout whose root is itself a VerticalTitleDescriptionView with no bound children; bind
 * only checks and casts the root, so it never looks up children or reports a missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.VerticalTitleDescriptionView;

public final class WanModeSelectItem implements ViewBinding {
  @NonNull
  private final VerticalTitleDescriptionView root;

  private WanModeSelectItem(@NonNull VerticalTitleDescriptionView rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public VerticalTitleDescriptionView getRoot() {
    return root;
  }

  @NonNull
  public static WanModeSelectItem inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WanModeSelectItem inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation returns the root widget itself; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.wan_mode_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WanModeSelectItem bind(@NonNull View rootView) {
    // With no children to look up, a null root is the only failure checked here; a non-null root
    // of another type fails the cast below instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new WanModeSelectItem((VerticalTitleDescriptionView) rootView);
  }
}
