/*
 * Wraps the common_list_select_item layout, whose root is itself a CheckedTextView with no child
 * views to look up. Both inflate overloads build the view and pass it to bind, which only checks
 * for null and casts the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;

public final class CommonListSelectItemBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  /**
   * The only state is the root view, so getRoot is the sole way to reach it.
   */
  private CommonListSelectItemBinding(@NonNull CheckedTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonListSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonListSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the CheckedTextView root itself is returned for bind
    // to cast.
    View root = inflater.inflate(R.layout.common_list_select_item, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonListSelectItemBinding bind(@NonNull View rootView) {
    // There are no child lookups to fail, so an explicit null check is the only missing-view case.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CheckedTextView throws ClassCastException here.
    return new CommonListSelectItemBinding((CheckedTextView) rootView);
  }
}
