/*
 * Binds a RelativeLayout row holding an image with ID checker and a text view. bind looks up
 * checker first and then text, and returns the binding only when both exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.xiaomi.router.R;

public final class CommonTextCheckerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView checker;

  @NonNull
  public final TextView text;

  private CommonTextCheckerBinding(@NonNull RelativeLayout rootView, @NonNull ImageView checker,
      @NonNull TextView text) {
    this.root = rootView;
    this.checker = checker;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static CommonTextCheckerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTextCheckerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_text_checker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTextCheckerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checker;
      ImageView checker = ViewBindings.findChildViewById(rootView, id);
      if (checker == null) {
        break missingId;
      }

      // The text ID is taken from a library's R class rather than the app's own; the layout must
      // declare a view with that same ID for this lookup to find it.
      id = butterknife.R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after both lookups
      // have already succeeded.
      return new CommonTextCheckerBinding((RelativeLayout) rootView, checker, text);
    }
    // Reached only through a break, with id naming the failed lookup: checker if the image is
    // absent, otherwise text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
