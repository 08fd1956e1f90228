/*
 * Binds a LinearLayout-rooted layout to a single TextView child, and both inflate overloads end in
 * bind. bind resolves that child by ID and returns a binding holding it and the root. If the child
 * is absent, it throws a NullPointerException whose message carries the resolved resource name of
 * the missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.router.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PppoeFindBinding implements ViewBinding {
  @androidx.annotation.NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a TextView, so any view found under this ID must be a TextView or subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @androidx.annotation.NonNull
  public final TextView bootstrapFindPppoeButton;

  private PppoeFindBinding(@androidx.annotation.NonNull LinearLayout rootView,
      @androidx.annotation.NonNull TextView bootstrapFindPppoeButton) {
    this.rootView = rootView;
    this.bootstrapFindPppoeButton = bootstrapFindPppoeButton;
  }

  @Override
  @androidx.annotation.NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull
  public static PppoeFindBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull
  public static PppoeFindBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach disabled; the optional addView below lets a parent supply layout params
    // without requiring one.
    View root = inflater.inflate(R.layout.bootstrap_find_pppoe_mesh_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull
  public static PppoeFindBinding bind(@androidx.annotation.NonNull View rootView) {

    int id;
    missingId: {
      id = R.id.bootstrap_find_pppoe_button;
      TextView bootstrapFindPppoeButton = ViewBindings.findChildViewById(rootView, id);
      if (bootstrapFindPppoeButton == null) {
        break missingId;
      }

      return new PppoeFindBinding((LinearLayout) rootView, bootstrapFindPppoeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
