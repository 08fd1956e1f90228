/*
 * Wraps the hot-key layout's LinearLayout root and exposes no child views, so bind only checks for
 * null and casts. The inflate overloads create the tree and pass it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.router.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ResourceSearchHotKeyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ResourceSearchHotKeyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResourceSearchHotKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResourceSearchHotKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the root itself. attachToParent true then adds it by hand and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.resourcesearch_hot_key_linearlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResourceSearchHotKeyBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ResourceSearchHotKeyBinding((LinearLayout) rootView);
  }
}
