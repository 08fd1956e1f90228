/*
 * Binds a layout whose single view is a TextView at its root, so bind only checks for null and
 * casts, with no child lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;

public final class ResourceSearchHotKeyViewBinding implements ViewBinding {
  @NonNull
  private final TextView root;

  /**
   * The root is the only view, so it is the binding's only field.
   */
  private ResourceSearchHotKeyViewBinding(@NonNull TextView rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static ResourceSearchHotKeyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResourceSearchHotKeyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.resourcesearch_hot_key_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResourceSearchHotKeyViewBinding bind(@NonNull View rootView) {
    // Throws a NullPointerException named rootView, since this layout has no child ids whose
    // lookup could fail and report a resource name instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout's root must be a TextView; any other view type makes this cast throw.
    return new ResourceSearchHotKeyViewBinding((TextView) rootView);
  }
}
