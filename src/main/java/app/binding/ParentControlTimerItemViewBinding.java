/*
 * Wraps the root of a timer item layout whose top-level view is itself a
 * TitleDescriptionAndSwitcher, so the binding holds no child references. Both inflate overloads
 * end in bind, which only null-checks and casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;

import androidx.viewbinding.ViewBinding;

public final class ParentControlTimerItemViewBinding implements ViewBinding {
  @NonNull
  private final TitleDescriptionAndSwitcher rootView;

  private ParentControlTimerItemViewBinding(@NonNull TitleDescriptionAndSwitcher rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TitleDescriptionAndSwitcher getRoot() {
    return rootView;
  }

  @NonNull
  public static ParentControlTimerItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParentControlTimerItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false lets parent supply layout params while still
    // returning the new root rather than the parent. Parent must be non-null whenever
    // attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.parent_control_timer_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParentControlTimerItemViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ParentControlTimerItemViewBinding((TitleDescriptionAndSwitcher) rootView);
  }
}
