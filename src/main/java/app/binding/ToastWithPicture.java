/*
 * Binds a toast layout with a text view and an inner LinearLayout container; inflate builds the
 * tree and bind finds both children, failing with the name of the first one absent.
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

import com.xiaomi.router.R;

/**
 * toastEmailOneRoot is found among the root's descendants, so it is a different view from the one
 * getRoot returns.
 */
public final class ToastWithPicture implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TextView textToast;

  @NonNull
  public final LinearLayout toastEmailOneRoot;

  private ToastWithPicture(@NonNull LinearLayout rootView, @NonNull TextView textToast,
      @NonNull LinearLayout toastEmailOneRoot) {
    this.root = rootView;
    this.textToast = textToast;
    this.toastEmailOneRoot = toastEmailOneRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ToastWithPicture inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastWithPicture inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the layout root; when attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.toast_with_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastWithPicture bind(@NonNull View rootView) {
    // Stops at the first missing child view so that its id can be reported.
    int id;
    missingId: {
      id = R.id.textToast;
      TextView textToast = ViewBindings.findChildViewById(rootView, id);
      if (textToast == null) {
        break missingId;
      }

      id = R.id.toast_emailOne_root;
      LinearLayout toastEmailOneRoot = ViewBindings.findChildViewById(rootView, id);
      if (toastEmailOneRoot == null) {
        break missingId;
      }

      // Requires a LinearLayout root. Each child's type is checked on assignment above, so a wrong
      // type throws ClassCastException instead of breaking out of the block.
      return new ToastWithPicture((LinearLayout) rootView, textToast, toastEmailOneRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
