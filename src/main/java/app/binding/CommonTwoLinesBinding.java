/*
 * Binds a layout whose LinearLayout root holds two TextViews, line1 and line2, and exposes both as
 * fields. The inflate overloads inflate the layout and pass the root to bind. bind looks up the
 * two children and throws with the resource name of the first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import butterknife.R;

public final class CommonTwoLinesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView line1;

  @NonNull
  public final TextView line2;

  private CommonTwoLinesBinding(@NonNull LinearLayout rootView, @NonNull TextView line1,
      @NonNull TextView line2) {
    this.rootView = rootView;
    this.line1 = line1;
    this.line2 = line2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTwoLinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTwoLinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Fully qualified because the imported R in this file is butterknife's, while the layout
    // resource belongs to the app's own R class.
    View root = inflater.inflate(com.xiaomi.router.R.layout.common_two_lines_centered_texts_view,
        parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTwoLinesBinding bind(@NonNull View rootView) {
    // line1 comes from the butterknife R class, line2 from the app's own R class
    int id;
    missingId: {
      // Checked first, so if both views are missing the error names line1.
      id = R.id.line1;
      TextView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = com.xiaomi.router.R.id.line2;
      TextView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the layout is not a LinearLayout.
      return new CommonTwoLinesBinding((LinearLayout) rootView, line1, line2);
    }
    // id holds whichever of the two IDs failed, and it is resolved against the resources of
    // rootView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
