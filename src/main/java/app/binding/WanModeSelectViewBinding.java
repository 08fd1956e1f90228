/*
 * Wraps the wan_mode_select_view layout, whose only element is a ListView root, so the binding
 * stores just that root and has no child fields. inflate builds the layout and delegates to bind,
 * which checks for null and casts.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;

public final class WanModeSelectViewBinding implements ViewBinding {
  @NonNull
  private final ListView root;

  private WanModeSelectViewBinding(@NonNull ListView rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return root;
  }

  @NonNull
  public static WanModeSelectViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WanModeSelectViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root to parent only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.wan_mode_select_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WanModeSelectViewBinding bind(@NonNull View rootView) {
    // With nothing to look up, this null check is the only validation; the message is just the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ListView throws ClassCastException here; getRoot is the only way to
    // reach the list afterwards.
    return new WanModeSelectViewBinding((ListView) rootView);
  }
}
